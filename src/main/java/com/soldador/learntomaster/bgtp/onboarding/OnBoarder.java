/*
 * Runs a page-by-page introduction inside one activity. startOnBoarding sets the onboarding layout
 * once, and showPage then refills the same image and text views for the given index. Each call
 * gives the next button a fresh click listener that replaces the previous one. The index that
 * listener captured decides whether a tap shows the following page or, on the last page, hands
 * control back through onNext. The page list must not be empty, as index 0 is read at once.
 */
package com.soldador.learntomaster.bgtp.onboarding;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.learntomaster.bgtp.R;

import java.util.List;

// Shows the pages one at a time in the given activity; the button on the last page calls onNext.
public class OnBoarder {
    public static void startOnBoarding(Activity activity, List<OnBoardingPage> pages, OnFinishLastPage onFinishLastPage) {
        activity.setContentView(R.layout.onboarding);
        showPage(activity, pages, 0, onFinishLastPage);
    }

    private static void showPage(final Activity activity, final List<OnBoardingPage> pages, final int index, final OnFinishLastPage onFinishLastPage) {
        OnBoardingPage page = pages.get(index);
        activity.findViewById(R.id.onboarding_layout).setBackgroundColor(page.backgroundColor);
        ((ImageView) activity.findViewById(R.id.onboarding_image)).setImageResource(page.imageRes);
        TextView title = activity.findViewById(R.id.onboarding_title);
        title.setText(page.title);
        title.setTextColor(page.textColor);
        TextView description = activity.findViewById(R.id.onboarding_description);
        description.setText(page.description);
        description.setTextColor(page.textColor);
        activity.findViewById(R.id.onboarding_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == pages.size() - 1) {
                    onFinishLastPage.onNext();
                } else {
                    showPage(activity, pages, index + 1, onFinishLastPage);
                }
            }
        });
    }
}
