package com.android.vending.billing.util;

import unnamed.IabResult;

/**
 * Exception thrown when an in-app billing operation fails; it carries the failure's
 * {@link IabResult}.
 */
public class IabException extends Exception {

	private static final long serialVersionUID = 1L;

	private final IabResult mResult;

	public IabException(IabResult result) {
		super(result.getMessage());
		mResult = result;
	}

	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	public IabResult getResult() {
		return mResult;
	}
}
