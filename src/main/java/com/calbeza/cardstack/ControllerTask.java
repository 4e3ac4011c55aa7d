/*
 * Packages a CardStackView action on one CardItem as a no-argument task chosen by index. Each case
 * either calls a static CardStackView action with the item and table, or asks the table to load
 * the item's card directly. The two constructors differ only in argument order and store the same
 * fields.
 */
package com.calbeza.cardstack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControllerTask implements Function0 {
    public final int caseIndex;
    public final CardStackView gameTable;
    public final CardItem controller;

    public ControllerTask(CardItem controller, CardStackView gameTable, int caseIndex) {
        this.caseIndex = caseIndex;
        this.controller = controller;
        this.gameTable = gameTable;
    }

    /**
     * Only the parameter order differs from the other constructor, so both forms build the same
     * kind of task.
     */
    public ControllerTask(CardStackView gameTable, CardItem controller, int caseIndex) {
        this.caseIndex = caseIndex;
        this.gameTable = gameTable;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        CardItem controller = this.controller;
        CardStackView table = this.gameTable;

        // Indices 4, 7 and 8 all run the same direct load; any index outside 0 to 8 reaches
        // restoreReturningScrollAndNotify.
        switch (this.caseIndex) {
            case 0:
                return CardStackView.resetCardAndPageControlAction(controller, table);
            case 1:
                return CardStackView.updateCardNavigation(controller, table);
            case 2:
                return CardStackView.resetCardPositionAction2(controller, table);
            case 3:
                return CardStackView.onCardSwipeReset(controller, table);
            case 4:
            {
                CardStackView.Companion companion = CardStackView.Companion;
                // The table's own loadCard is called on the stored item, and Unit is returned as
                // the task's result.
                table.loadCard(controller);
                return Unit.INSTANCE;
            }
            case 5:
                return CardStackView.restoreReturningScrollAction(controller, table);
            case 6:
                return CardStackView.resetCardAndNotifyAction(controller, table);
            case 7:
            {
                CardStackView.Companion companion = CardStackView.Companion;
                table.loadCard(controller);
                return Unit.INSTANCE;
            }
            case 8:
            {
                CardStackView.Companion companion = CardStackView.Companion;
                table.loadCard(controller);
                return Unit.INSTANCE;
            }
            default:
                return CardStackView.restoreReturningScrollAndNotify(controller, table);
        }
    }
}
