// Stand-in for the Branch SDK (io.branch.referral): an error of a Branch call.
package io.branch.referral;

public class BranchError {

    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
