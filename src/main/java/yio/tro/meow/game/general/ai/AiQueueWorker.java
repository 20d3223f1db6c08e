/*
 * Holds contracts chosen by AI factions for a fixed wait before they are taken. add starts a wait
 * factor that grows to 1 over DELAY milliseconds. Each moveActually advances every item, and once
 * the head item's factor reaches 1 it takes that contract for the item's faction, unless it is
 * already taken. It then returns the item to the pool.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class AiQueueWorker {

    AiManager aiManager;
    ObjectPoolYio<QueueItem> poolItems;
    public ArrayList<QueueItem> items;
    /**
     * Wait in milliseconds; because every item uses the same value, items mature in the order they
     * were added.
     */
    public static final int DELAY = 8000;


    public AiQueueWorker(AiManager aiManager) {
        this.aiManager = aiManager;
        items = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolItems = new ObjectPoolYio<QueueItem>(items) {
            @Override
            public QueueItem createObject() {
                return new QueueItem();
            }
        };
    }


    void moveActually() {
        moveItems();
        processFirstItem();
    }


    private void processFirstItem() {
        if (items.size() == 0) return;

        QueueItem item = items.get(0);
        // Only the head is checked, so at most one item leaves per tick.
        if (item.waitFactor.getValue() < 1) return;

        // The contract may have been taken during the wait; in that case the item is simply
        // dropped.
        if (!item.contract.taken) {
            aiManager.objectsLayer.contractsManager.take(item.faction, item.contract);
        }

        poolItems.removeFromExternalList(item);
    }


    private void moveItems() {
        for (int i = 0; i < items.size(); i++) {
            QueueItem item = items.get(i);
            item.move();
        }
    }


    public boolean isInQueue(Contract contract) {
        for (int i = 0; i < items.size(); i++) {
            QueueItem item = items.get(i);
            if (item.contract == contract) return true;
        }

        return false;
    }


    public void add(Contract contract, int faction) {
        // add never touches items itself; the item enters the list through the pool bound to items
        // in initPools.
        QueueItem item = poolItems.getFreshObject();
        item.contract = contract;
        item.faction = faction;
        item.waitFactor.appear(MovementType.simple, FactorYio.convertMillisToSpeed(DELAY));
    }


    void dispose() {
        poolItems.clearExternalList();
        poolItems.reset();
    }
}
