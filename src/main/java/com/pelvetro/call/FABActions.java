package com.pelvetro.call;

/**
 * Declares hide and show calls an implementer provides for its FAB.
 */
public interface FABActions {
    void hideFAB();
    void showFAB();
}
