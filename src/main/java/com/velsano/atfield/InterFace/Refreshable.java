/*
 * Declares one no-argument refresh() callback for implementers to supply.
 */
package com.velsano.atfield.InterFace;

public interface Refreshable {
    public void refresh();
}
