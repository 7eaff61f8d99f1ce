package com.ralbemex.ui;

class WheelScrollTask implements Runnable {
    final WheelView wheelView;
    final int distance;

    WheelScrollTask(WheelView wheelView, int distance) {
        this.wheelView = wheelView;
        this.distance = distance;
    }

    @Override
    public void run() {
        int offset = 0;
        // Moves in 10 px steps every 5 ms until five item heights. For example, itemHeight 20
        // moves 0, 10, … 90.
        while (offset < this.wheelView.itemHeight * 5) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.wheelView.moveItems(distance > 0 ? offset : offset * -1);
            offset += 10;
        }
        // This is the last offset actually moved (offset minus one step), signed like distance,
        // such as 90 or -90.
        this.wheelView.finishDrag(distance > 0 ? offset - 10 : offset * -1 + 10);
        this.wheelView.snapToSelected();
    }
}
