// Stand-in for the Branch SDK (io.branch.indexing): a content item of an event.
package io.branch.indexing;

import io.branch.referral.util.ContentMetadata;

public class BranchUniversalObject {

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        return this;
    }
}
