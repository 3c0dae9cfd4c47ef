/*
 * Tags a rental as short or long term with an int code that getCode returns.
 */
package app.ride;

// 단기/장기
public enum RentalTerm {
	/**
	 * Code 0 is SHORT_TERM, and each code currently equals the ordinal.
	 */
	SHORT_TERM(0),
	LONG_TERM(1);
	
	private int code;
	RentalTerm(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}
	
}
