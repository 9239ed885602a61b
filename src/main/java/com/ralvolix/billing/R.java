package com.ralvolix.billing;

public final class R {
    private R() {
    }
}
