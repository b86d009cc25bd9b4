package com.velroto.localkv;

public final class R {
    private R() {
    }
}
