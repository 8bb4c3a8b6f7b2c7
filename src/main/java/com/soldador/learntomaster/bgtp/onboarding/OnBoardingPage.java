/*
 * Holds one introduction page as package-private final fields that OnBoarder reads directly: a
 * drawable resource id, background and text colour ints, and two strings.
 */
package com.soldador.learntomaster.bgtp.onboarding;

// One page of the introduction: image, colours and texts.
public class OnBoardingPage {
    final int imageRes;
    final int backgroundColor;
    final int textColor;
    final String title;
    final String description;

    public OnBoardingPage(int imageRes, int backgroundColor, int textColor, String title, String description) {
        this.imageRes = imageRes;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.title = title;
        this.description = description;
    }
}
