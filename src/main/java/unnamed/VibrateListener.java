/*
 * Task queued for each notified incoming message: it vibrates for 500 ms and plays the manager's
 * update sound.
 */
package unnamed;

import renbebex.Renbebex;

final class VibrateListener implements Task {
    private final ChatManager manager;

    VibrateListener(ChatManager manager) {
        this.manager = manager;
    }

    public void run() {
        Renbebex.vibrate(500);
        ChatManager.getSoundPlayer(manager).play();
    }
}
