/*
 * Stand-in for the wallet SDK's keep marker (the wallet plugin is an outside payment service).
 */
package com.baidu.wallet.hometab.datamodel;

/**
 * Marks a model whose fields are filled from JSON by name.
 */
public interface NoProguard {
}
