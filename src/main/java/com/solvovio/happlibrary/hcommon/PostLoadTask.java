/*
 * Runnable that LoadThread posts once a controller is ready: it hides the progress dialog, starts
 * the controller in the player, and marks the player EXIT if start returns false.
 */
package com.solvovio.happlibrary.hcommon;

final class PostLoadTask implements Runnable {
    private final HPlayer player;

    PostLoadTask(HPlayer player) {
        this.player = player;
    }

    public final void run() {
        DialogHelper.hideProgress();
        if(player.controller.start(player) == false)
            player.state = PlayerState.EXIT;
    }
}
