/**
 * Where a screen goes back to. Screens keep the navigator they were shown from and call it when
 * they close.
 */
public interface Navigator {
	/**
	 * Shows the navigator's own screen.
	 */
	public void show();

	/**
	 * Returns from a form opened by the navigator.
	 */
	public void goBack();

	/**
	 * Returns from a dialog, leaving the navigator's state as it was.
	 */
	public void resume();
}
