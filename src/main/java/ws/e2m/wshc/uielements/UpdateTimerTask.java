/*
 * A task for the shared Timer. On each tick it posts to the ticker's view queue, advances the view
 * one child and stores the displayed position in StaticUtility.tickerIndex. If showNext throws,
 * the position is still re-read from the view. setTimer points the task at a rebuilt
 * CustomAnimator without rescheduling it.
 */
package ws.e2m.wshc.uielements;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask {
    CustomAnimator ticker;

    public UpdateTimerTask(CustomAnimator mTicker) {
        this.ticker = mTicker;
    }

    public void setTimer(CustomAnimator mTicker) {
        this.ticker = mTicker;
    }

    @Override
    public void run() {
        // post a runnable to the ticker's UI thread
        ticker.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ticker.showNext();
                    StaticUtility.tickerIndex = ticker.getDisplayedChild();
                } catch (Exception ilex) {
                    ticker.setAnimateFirstView(true);
                    StaticUtility.tickerIndex = ticker.getDisplayedChild();
                }
            }
        });
    }
}
