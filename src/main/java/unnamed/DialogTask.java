/*
 * Shows the owner's loading dialog for kind 0 and hides it for any other kind. It must run on the
 * thread that owns the dialog. Showing creates the dialog lazily and schedules handler message 1
 * for ten seconds later. Hiding removes that message before dismissing. Errors are passed to
 * ErrorLog instead of being thrown.
 */
package unnamed;

public final class DialogTask implements Runnable {
        public final LoadingDialogHost owner;
        public final int kind;

        public DialogTask(LoadingDialogHost owner, int kind) {
            this.kind = kind;
            this.owner = owner;
        }

        @Override
        public final void run() {
            int kind = this.kind;
            LoadingDialogHost owner = this.owner;
            switch (kind) {
                case 0: {
                    if (owner.dialog == null) {
                        // The dialog is created once and then reused; setCancelable(false) keeps
                        // back presses and outside taps from closing it.
                        owner.dialog = new LoadingDialog(owner, owner.context);
                        owner.dialog.setCancelable(false);
                    }
                    try {
                        // An already visible dialog is left alone, so no second timeout message is
                        // queued.
                        if (!owner.dialog.isShowing()) {
                            owner.dialog.show();
                            // Message 1 dismisses the dialog after a timeout.
                            owner.handler.sendEmptyMessageDelayed(1, 10000L);
                        }
                        break;
                    } catch (Exception e) {
                        ErrorLog.report(e);
                        break;
                    }
                }

                default: {
                    if (owner.dialog != null && owner.dialog.isShowing()) {
                        try {
                            // The pending timeout is removed first, so it cannot fire after this
                            // manual dismiss.
                            owner.handler.removeMessages(1);
                            owner.dialog.dismiss();
                            break;
                        } catch (Exception e) {
                            ErrorLog.report(e);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
