/*
 * Runs one of two CardStackView actions on a stored card wherever a Runnable is needed.
 */
package com.calbeza.cardstack;

public final class GameRunnable implements Runnable {
    public final int caseIndex;
    public final CardStackView gameTable;
    public final CardItem controller;

    /**
     * This parameter order selects case 0, which logs a missing page render; the reversed order at
     * the other constructor selects the card slide-in.
     */
    public GameRunnable(CardItem controller, CardStackView gameTable) {
        this.caseIndex = 0;
        this.controller = controller;
        this.gameTable = gameTable;
    }

    public GameRunnable(CardStackView gameTable, CardItem controller) {
        this.caseIndex = 1;
        this.gameTable = gameTable;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                CardStackView.logMissingPageRenderAction(this.controller, this.gameTable);
                break;
            default:
                CardStackView.slideInCardAction(this.controller, this.gameTable);
                break;
        }
    }
}
