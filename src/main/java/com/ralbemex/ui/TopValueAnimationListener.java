package com.ralbemex.ui;

class TopValueAnimationListener implements com.d.a.i.b_2 {
    final CaiyiSwitchTitle title;

    TopValueAnimationListener(CaiyiSwitchTitle title) {
        this.title = title;
    }

    /**
     * Stores the Integer from f() as indicatorStart, then redraws only the bottom strip,
     * indicatorHeight tall.
     */
    @Override
    public void a(com.d.a.i animation) {
        this.title.indicatorStart = ((Integer) animation.f()).intValue();
        this.title.titleLayout.invalidate(0, this.title.getHeight() - this.title.indicatorHeight, this.title.titleLayout.getWidth(), this.title.getHeight());
    }
}
