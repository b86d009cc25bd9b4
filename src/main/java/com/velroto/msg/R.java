package com.velroto.msg;

public final class R {
    private R() {
    }
}
