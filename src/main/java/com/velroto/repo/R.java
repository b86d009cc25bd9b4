package com.velroto.repo;

public final class R {
    private R() {
    }
}
