/*
 * Lets an AI faction order newspaper services on its own. A RepeatYio with a period of 1800,
 * advanced by moveActually, calls request. request does nothing while the newspaper scene is open,
 * while scripts run, before the first edition, or once the news manager already holds the target
 * number of services. Otherwise it draws a weighted random type and turns it into a dirt, ad or
 * praise order. onNewspaperGenerated draws a new target and restarts the countdown, so each
 * edition gets its own quota.
 */
package yio.tro.meow.game.general.ai;

import java.util.Map;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.news.NewsManager;
import yio.tro.meow.game.general.news.NpService;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.RepeatYio;

public class AiNewspaperWorker {

    AiFactionWorker factionWorker;
    RepeatYio<AiNewspaperWorker> repeatRequest;
    /**
     * Service quota for the current edition, from 0 to 2 and capped by difficulty; request stops
     * once the news manager's service list reaches this size.
     */
    int target;
    NbType[] choice;


    public AiNewspaperWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;

        randomizeTarget();
        initChoice();
        initRepeats();
    }


    private void initChoice() {
        // Weighted pool read by request: 2 of the 11 entries are dirt, 1 is praise and 8 are ad,
        // so ads come up about 73% of the time.
        choice = new NbType[] {
                NbType.dirt,
                NbType.dirt,
                NbType.praise,
                NbType.ad,
                NbType.ad,
                NbType.ad,
                NbType.ad,
                NbType.ad,
                NbType.ad,
                NbType.ad,
                NbType.ad,
        };
    }


    private void randomizeTarget() {
        target = YioGdxGame.random.nextInt(3);
        // nextInt(3) gives 0 to 2, so the default cap of 3 never binds. On easy a draw of 2
        // becomes 1. On absent the target is always 0, which makes request return at its second
        // check every time.
        target = Math.min(target, getMaxPossibleTarget());
    }


    int getMaxPossibleTarget() {
        switch (getObjectsLayer().getDifficulty()) {
            case normal:
                return 2;
            case easy:
                return 1;
            case absent:
                return 0;
            default:
                return 3;
        }
    }


    private void initRepeats() {
        repeatRequest = new RepeatYio<AiNewspaperWorker>(this, 1800) {
            @Override
            public void performAction() {
                parent.request();
            }
        };
    }


    void request() {
        if (Scenes.newspaper.isCurrentlyVisible()) return;
        if (getNewsManager().services.size() >= target) return;
        if (getObjectsLayer().scriptsManager.isActive()) return;
        if (getNewsManager().editionNumber == 0) return;

        NbType type = choice[YioGdxGame.random.nextInt(choice.length)];
        // A censored or already requested type ends this attempt; there is no redraw until the
        // repeat fires again.
        if (getNewsManager().isForbiddenByCensorship(type)) return;
        if (getNewsManager().isRequested(type)) return;

        switch (type) {
            default:
                break;
            case dirt:
                // Dirt targets a random other faction; -1 means none was found, so nothing is
                // ordered.
                int opponent = getRandomOpponent();
                if (opponent == -1) return;
                getNewsManager().request(factionWorker.faction, new NpService(NbType.dirt, opponent));
                break;
            case ad:
                requestAd();
                break;
            case praise:
                // Praise always names the requesting faction itself.
                getNewsManager().request(factionWorker.faction, new NpService(NbType.praise, factionWorker.faction));
                break;
        }
    }


    private void requestAd() {
        MineralType mineralType = findMostPopularMineralType();
        if (mineralType == null) return;
        getNewsManager().request(factionWorker.faction, new NpService(NbType.ad, mineralType));
    }


    MineralType findMostPopularMineralType() {
        CityStatistics statistics = getObjectsLayer().factionsManager.getStatistics(factionWorker.faction);
        // In about one call in five only advanced minerals are considered, so ads sometimes
        // promote them even when a basic mineral has more stock.
        boolean advancedOnly = YioGdxGame.random.nextDouble() < 0.2;
        MineralType bestType = null;
        int maxQuantity = 0;
        for (Map.Entry<MineralType, Integer> entry : statistics.mapStorageQuantities.entrySet()) {
            MineralType mineralType = entry.getKey();
            int quantity = entry.getValue();
            if (advancedOnly && !MineralsManager.isAdvanced(mineralType)) continue;
            // The strict comparison keeps the first entry seen when quantities tie.
            if (bestType != null && quantity <= maxQuantity) continue;
            maxQuantity = quantity;
            bestType = mineralType;
        }
        // A best stock of zero, for example all counts at 0, yields null, and requestAd then
        // orders nothing.
        if (maxQuantity == 0) return null;
        return bestType;
    }


    int getRandomOpponent() {
        // Draws at most 250 times. With a single faction every draw hits the faction itself, so
        // the loop runs out and returns -1.
        int attempts = 250;
        while (attempts > 0) {
            attempts--;
            int randomFaction = YioGdxGame.random.nextInt(getObjectsLayer().factionsManager.factionsQuantity);
            if (randomFaction != factionWorker.faction) return randomFaction;
        }
        return -1;
    }


    private ObjectsLayer getObjectsLayer() {
        return factionWorker.aiManager.objectsLayer;
    }


    private NewsManager getNewsManager() {
        return getObjectsLayer().newsManager;
    }


    public void onNewspaperGenerated() {
        randomizeTarget();
        // Restarts the request countdown together with the new target.
        repeatRequest.resetCountDown();
    }


    void moveActually() {
        repeatRequest.move();
    }


    void moveVisually() {

    }
}
