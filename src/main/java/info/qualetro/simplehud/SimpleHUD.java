/*
 * Keeps one static dialog: show always dismisses the current one first, so a new message replaces
 * it and cancels any pending auto-close. Error and success messages schedule dismissRunnable on
 * the main looper's handler; loading messages stay until dismiss is called.
 */
package info.qualetro.simplehud;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A small dialog with an image and a message. One shows at a time: a new message replaces the
 * one showing. Error and success messages close by themselves.
 */
public class SimpleHUD {
	private static final long DISMISS_DELAY = 2000;
	private static Dialog dialog;
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Shared by both auto-closing messages, so removeCallbacks in dismiss clears either.
	 */
	private static Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		show(context, msg, R.drawable.simplehud_spinner, cancelable);
	}

	public static void showErrorMessage(Context context, String msg) {
		show(context, msg, R.drawable.simplehud_error, true);
		handler.postDelayed(dismissRunnable, DISMISS_DELAY);
	}

	public static void showSuccessMessage(Context context, String msg) {
		show(context, msg, R.drawable.simplehud_success, true);
		handler.postDelayed(dismissRunnable, DISMISS_DELAY);
	}

	public static void dismiss() {
		handler.removeCallbacks(dismissRunnable);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was already closed, so a later dismiss does nothing.
		dialog = null;
	}

	private static void show(Context context, String msg, int imageRes, boolean cancelable) {
		dismiss();
		// Built from the given context each time; no dialog is reused.
		dialog = new Dialog(context, R.style.SimpleHUD);
		dialog.setContentView(R.layout.simplehud);
		((ImageView) dialog.findViewById(R.id.simplehud_image)).setImageResource(imageRes);
		((TextView) dialog.findViewById(R.id.simplehud_message)).setText(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}
}
