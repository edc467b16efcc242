package com.welvinia.lib.common.internal.flow;

/**
 * A counter that the checks and the log bridge share.
 */
public class FlowState {

    public static int counter;

}
