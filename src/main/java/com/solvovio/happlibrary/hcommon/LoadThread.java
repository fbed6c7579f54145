/*
 * Background thread that gets a ScreenManager for an HPlayer. With a nonempty path it builds a new
 * manager and loads that file; otherwise it reuses Globals.controller. On failure it marks the
 * player EXIT and calls handleLoadFailure. On success it posts PostLoadTask to the player's
 * handler, so starting runs there rather than on this thread.
 */
package com.solvovio.happlibrary.hcommon;

final class LoadThread extends Thread {
    final HPlayer player;

    LoadThread(HPlayer player) {
        this.player = player;
    }

    public final void run() {
        if (!player.path.isEmpty()) {
            player.controller = new ScreenManager(player, "", player.handler);

            try {
                // A false return and a thrown exception both lead to the same EXIT path.
                if(player.controller.loadFile(player.path) == false) {
                    player.state = PlayerState.EXIT;
                    player.handleLoadFailure();
                    return;
                }
            } catch (Exception e) {
                player.state = PlayerState.EXIT;
                player.handleLoadFailure();
                return;
            }
        }
        else {
            if (Globals.controller != null)
                player.controller = Globals.controller;
        }

        // Catches an empty path when there is no global controller and the player had none set
        // before.
        if (player.controller == null) {
            player.state = PlayerState.EXIT;
            player.handleLoadFailure();
            return;
        }

        player.handler.post(new PostLoadTask(player));
    }
}
