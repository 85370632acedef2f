/**
 * Plain holder for four byte edges. Values are signed, from -128 to 127, and nothing checks that
 * left <= right or top <= bottom.
 */
public class Bounds {
	private byte left,top,right,bottom;

	/**
	 * @param left
	 *            The left to set.
	 */
	public void setLeft(byte left) {
		this.left = left;
	}

	/**
	 * @param top
	 *            The top to set.
	 */
	public void setTop(byte top) {
		this.top = top;
	}

	/**
	 * @param right
	 *            The right to set.
	 */
	public void setRight(byte right) {
		this.right = right;
	}

	/**
	 * @param bottom
	 *            The bottom to set.
	 */
	public void setBottom(byte bottom) {
		this.bottom = bottom;
	}

	/**
	 * @return Returns the left.
	 */
	public byte getLeft() {
		return left;
	}

	/**
	 * @return Returns the top.
	 */
	public byte getTop() {
		return top;
	}

	/**
	 * @return Returns the right.
	 */
	public byte getRight() {
		return right;
	}

	/**
	 * @return Returns the bottom.
	 */
	public byte getBottom() {
		return bottom;
	}
}
