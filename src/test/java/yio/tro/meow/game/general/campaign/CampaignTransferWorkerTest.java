/*
 * Checks that encrypting any level index from 0 to the last gives a code that decrypts back to the
 * same index. A code with its first two symbols swapped, or an array of five nulls, decrypts to 0.
 */
package yio.tro.meow.game.general.campaign;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import yio.tro.meow.menu.elements.progress_sync.PceType;

public class CampaignTransferWorkerTest {

    @Test
    public void everyLevelsCodeLeadsBackToItAndOthersAreRefused() {
        CampaignTransferWorker worker = new CampaignTransferWorker();
        for (int i = 0; i <= CampaignManager.getLastLevelIndex(); i++) {
            assertEquals(i, worker.decrypt(worker.encrypt(i)));
        }
        // Swapping the first two symbols of level 9's code must make it decode to 0 rather than to
        // another level.
        PceType[] code = worker.encrypt(9);
        PceType first = code[0];
        code[0] = code[1];
        code[1] = first;
        assertEquals(0, worker.decrypt(code));
        assertEquals(0, worker.decrypt(new PceType[5]));
    }
}
