/*
 * Runnable that starts a rules download through a new AdblockRuleLoader, which writes the result
 * to the rules file on success.
 */
package com.baidu.browser.sailor.feature.adblock;

class RulesUpdateTask implements Runnable {

    final AdblockFeature owner;

    RulesUpdateTask(AdblockFeature feature) {
        this.owner = feature;
    }

    @Override
    public void run() {
        AdblockRuleLoader loader = new AdblockRuleLoader();
        loader.updateRules();
    }
}
