package com.ralvolix.logger;

public final class R {
    private R() {
    }
}
