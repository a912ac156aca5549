package com.facebook.share;

/** Stand-in for the Facebook SDK's Sharer: only the type of a posted share's result. */
public interface Sharer {
    class Result {
    }
}
