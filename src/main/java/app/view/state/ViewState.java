/*
 * Names four view states: ready, refreshing, normal and complete.
 */
package app.view.state;

public enum ViewState {
    STATE_READY, STATE_REFRESHING, STATE_NORMAL, STATE_COMPLETE
}
