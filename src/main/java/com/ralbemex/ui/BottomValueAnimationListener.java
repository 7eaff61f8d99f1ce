package com.ralbemex.ui;

class BottomValueAnimationListener implements com.d.a.i.b_2 {
    final CaiyiSwitchTitle title;

    BottomValueAnimationListener(CaiyiSwitchTitle title) {
        this.title = title;
    }

    /**
     * Stores the Integer from f() as indicatorEnd, then redraws only the bottom strip,
     * indicatorHeight tall.
     */
    @Override
    public void a(com.d.a.i animation) {
        this.title.indicatorEnd = ((Integer) animation.f()).intValue();
        this.title.titleLayout.invalidate(0, this.title.getHeight() - this.title.indicatorHeight, this.title.titleLayout.getWidth(), this.title.getHeight());
    }
}
