package com.soldador.learntomaster.bgtp.onboarding;

// Listener just listens for whether the last page is clicked on.
public interface OnFinishLastPage {
    void onNext();
}
