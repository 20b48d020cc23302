/*
 * The contract for contact-list fragments that the host searches: filter by the typed text, then
 * restore the full list.
 */
package com.pelvetro.call;

import android.support.annotation.NonNull;

public abstract class BaseFragmentWithContactList extends BaseFragment {

    public abstract void filterContactsByString(@NonNull String newText);

    public abstract void resetListAfterSearch();
}
