/*
 * Collects pending news events in a deduplicated flow and periodically turns the highest-priority
 * ones into a seven-article newspaper edition, padding it with random filler articles. A
 * per-second countdown drives editions. generateNewEdition first applies the queued paid services,
 * which change demand, annoyance, reputation, political engagement or the exposed faction and also
 * add their own news types to the flow. It then builds the edition and restarts the countdown from
 * frequency. request charges the faction at once but only queues the service until the next
 * edition. All of this state is written by encode and read back by decode as slash-separated text.
 */
package yio.tro.meow.game.general.news;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.AbstractGameplayManager;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityData;
import yio.tro.meow.game.general.city.ExpenseType;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.Law;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.tutorial.FeatureType;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.elements.gameplay.MessageType;
import yio.tro.meow.menu.elements.gameplay.newspaper.ArticleType;
import yio.tro.meow.menu.elements.gameplay.newspaper.NbType;
import yio.tro.meow.menu.scenes.Scenes;

public class NewsManager extends AbstractGameplayManager{

    /**
     * Seconds between editions by default; onAdvancedStuffCreated copies it into frequency.
     */
    public static final int DEFAULT_FREQUENCY = 180; // in seconds
    /**
     * Static, so it is shared by every NewsManager; onDoubleNewspaperLawPassed halves it with
     * integer division, e.g. 180 -> 90 -> 45.
     */
    public static int frequency;
    /**
     * Pending news events for the next edition; add keeps it free of duplicates, and it is emptied
     * each time an edition is built.
     */
    public ArrayList<NewsType> flow;
    /**
     * Articles of the latest edition, filled to seven entries with the longest article moved to
     * index 0.
     */
    public ArrayList<ArticleType> currentEdition;
    /**
     * Counts down once per onSecondPassed call; an edition is generated only after it reaches 0.
     */
    public int nextEditionCountDown; // in seconds
    private Comparator<NewsType> comparator;
    public int editionNumber;
    /**
     * Set when a new edition is built and cleared by onNewspaperElementOpened.
     */
    public boolean attentionRequired;
    /**
     * Services paid for since the last edition; they are applied and cleared in executeServices.
     */
    public ArrayList<NpService> services;
    /**
     * Scratch list reused by convert for the service news types, so its contents are only valid
     * right after updateTempListByCorresponding.
     */
    public ArrayList<ArticleType> tempList;
    /**
     * Faction targeted by espionage in the latest edition, or -1 when there is none; it is reset
     * before each edition's services run.
     */
    public int exposedFaction;


    public NewsManager(ObjectsLayer objectsLayer) {
        super(objectsLayer);

        flow = new ArrayList<>();
        currentEdition = new ArrayList<>();

        // The first edition comes 60 seconds after creation instead of after a full frequency
        // interval.
        nextEditionCountDown = 60;
        editionNumber = 0;

        attentionRequired = false;
        services = new ArrayList<>();
        tempList = new ArrayList<>();

        exposedFaction = -1;

        initComparator();
    }


    private void initComparator() {
        comparator = new Comparator<NewsType>() {
            @Override
            public int compare(NewsType o1, NewsType o2) {
                // Higher priority sorts first: strikes_started (9) against holiday (5) gives 5 - 9
                // = -4, so strikes come first. Collections.sort is stable, so equal priorities
                // keep the order in which they were added.
                return getPriority(o2) - getPriority(o1);
            }
        };
    }


    /**
     * Returns early for a type that is already queued or censored, so a faction is never charged
     * twice for the same type in one edition. The money is taken now, but the effect only happens
     * in the next edition's executeServices.
     */
    public void request(int targetFaction, NpService npService) {
        if (isRequested(npService.type)) return;

        services.add(npService); // when news are generated, they will be affected by services

        // remember to subtract money
        int price = objectsLayer.priceManager.getNewspaperServicePrice(npService.type);
        CityData cityData = objectsLayer.factionsManager.getCityData(targetFaction);
        cityData.subtractMoney(price);

        // remember to add additional expense
        objectsLayer.expensesManager.onMoneySpent(targetFaction, ExpenseType.other, price);

        // remember to rebuild scene
        Scenes.newspaper.onServiceRequested();
    }


    /**
     * Censored types are reported as already requested, which makes request refuse them as well.
     */
    public boolean isRequested(NbType type) {
        if (isForbiddenByCensorship(type)) return true;
        if (services.size() == 0) return false;

        for (NpService npService : services) {
            if (npService.type == type) return true;
        }

        return false;
    }


    /**
     * While the censorship law flag is on, only dirt and law services are blocked.
     */
    public boolean isForbiddenByCensorship(NbType type) {
        if (!LawsManager.censorship) return false;

        switch (type) {
            default:
                return false;
            case dirt:
            case law:
                return true;
        }
    }


    /**
     * Builds the edition from the flow. For example, a flow of three events yields three converted
     * articles at the front plus four random fillers.
     */
    private void updateCurrentEdition() {
        currentEdition.clear();

        Collections.sort(flow, comparator);
        // An edition holds at most seven articles, so lower-priority events beyond that are cut.
        int amount = Math.min(flow.size(), 7);

        for (int i = 0; i < amount; i++) {
            NewsType newsType = flow.get(i);
            ArticleType articleType = convert(newsType);
            currentEdition.add(articleType);
        }

        // Leftover events are dropped rather than carried into the next edition.
        flow.clear();

        // Fillers come from getRandomArticle, which skips real-news articles and any already in
        // this edition.
        while (currentEdition.size() < 7) {
            ArticleType articleType = getRandomArticle();
            currentEdition.add(articleType);
        }

        placeLongestArticleToBeginning();
        attentionRequired = true;
    }


    public void onNewspaperElementOpened() {
        attentionRequired = false;
    }


    /**
     * remove drops the first occurrence and add(0, …) reinserts it, so the edition keeps the same
     * size.
     */
    private void placeLongestArticleToBeginning() {
        ArticleType longestType = findLongestArticleInCurrentEdition();
        currentEdition.remove(longestType);
        currentEdition.add(0, longestType);
    }


    /**
     * Length is measured on the localized text, looked up with the enum name as key. With strict
     * ">", ties keep the earlier article. Returns null for an empty edition.
     */
    ArticleType findLongestArticleInCurrentEdition() {
        int maxLength = 0;
        ArticleType answer = null;
        LanguagesManager languagesManager = LanguagesManager.getInstance();

        for (ArticleType articleType : currentEdition) {
            String text = languagesManager.getString("" + articleType);
            int length = text.length();

            if (answer == null || length > maxLength) {
                answer = articleType;
                maxLength = length;
            }
        }

        return answer;
    }


    /**
     * Rejection sampling: it draws uniformly until it finds a non-real article that is not yet in
     * the edition. It needs at least as many non-real article types as there are filler slots, or
     * it keeps looping.
     */
    ArticleType getRandomArticle() {
        ArticleType articleType;

        while (true) {
            articleType = ArticleType.values()[YioGdxGame.random.nextInt(ArticleType.values().length)];
            if (isRealNews(articleType)) continue;
            if (currentEdition.contains(articleType)) continue;

            break;
        }

        return articleType;
    }


    /**
     * Most event types map one-to-one to an article. law_passed and annoyance_is_growing pick one
     * of several variants at random. The five service types pick a random matching article through
     * tempList. An unmapped type is logged and yields null.
     */
    ArticleType convert(NewsType newsType) {
        switch (newsType) {
            default:
                System.out.println("NewsManager.convert: (!) not specified for " + newsType);
                return null;
            case strikes_started:
                return ArticleType.strikes_started;
            case strikes_continue:
                return ArticleType.strikes_continue;
            case strikes_subsided:
                return ArticleType.strikes_have_subsided;
            case contract_failed:
                return ArticleType.contract_failed;
            case population_milestone_1m:
                return ArticleType.population_milestone_1m;
            case population_milestone_100k:
                return ArticleType.population_milestone_100k;
            case population_milestone_500k:
                return ArticleType.population_milestone_500k;
            case first_edition:
                return ArticleType.first_edition;
            case city_went_bankrupt:
                return ArticleType.city_went_bankrupt;
            case holiday:
                return ArticleType.holiday;
            case law_repealed:
                return ArticleType.law_repealed;
            case labor_unions:
                return ArticleType.labor_unions;
            case debts_forgiven:
                return ArticleType.debts_forgiven;
            case miners_are_happy:
                return ArticleType.miners_are_happy;
            case new_name_for_the_city:
                return ArticleType.new_name_for_the_city;
            case terrifying_price_rise:
                return ArticleType.terrifying_price_rise;
            case a_miracle_happened:
                return ArticleType.a_miracle_happened;
            case stock_prices_rose_sharply:
                return ArticleType.stock_prices_rose_sharply;
            case what_will_happen_to_the_sheep:
                return ArticleType.what_will_happen_to_the_sheep;
            case law_passed:
                ArticleType[] options = {
                        ArticleType.law_passed,
                        ArticleType.new_law,
                        ArticleType.scandalous_law,
                        ArticleType.parliament_is_working,
                        ArticleType.brawl_in_parliament
                };
                return options[YioGdxGame.random.nextInt(options.length)];
            case annoyance_is_growing:
                ArticleType[] annoyanceOptions = {
                        ArticleType.people_demand_answers,
                        ArticleType.stupidity_or_betrayal,
                        ArticleType.fish_rots_from_the_head,
                        ArticleType.corruption_or_coincidence,
                        ArticleType.everything_has_been_stolen,
                        ArticleType.what_will_happen_to_the_city,
                };
                return annoyanceOptions[YioGdxGame.random.nextInt(annoyanceOptions.length)];
            case espionage:
            case ad:
            case praise:
            case dirt:
            case law:
                // For example, dirt becomes NbType.dirt, whose matching article ordinals are 5 to
                // 10, 59, 60 and 65; one of those nine is chosen uniformly.
                updateTempListByCorresponding(newsType);
                if (tempList.size() == 0) return null;
                return tempList.get(YioGdxGame.random.nextInt(tempList.size()));
        }
    }


    void updateTempListByCorresponding(NewsType newsType) {
        // Relies on NewsType and NbType sharing constant names; valueOf throws
        // IllegalArgumentException for a name with no NbType counterpart.
        NbType nbType = NbType.valueOf(newsType + "");
        tempList.clear();

        for (ArticleType articleType : ArticleType.values()) {
            if (isCorresponding(nbType, articleType)) {
                tempList.add(articleType);
            }
        }
    }


    @Override
    public void onAdvancedStuffCreated() {
        // frequency is static, so it is reset to the default here for each new game setup.
        frequency = DEFAULT_FREQUENCY;
    }


    public void add(NewsType newsType) {
        // A repeated event within one edition period still yields only one article.
        if (flow.contains(newsType)) return;
        flow.add(newsType);
    }


    /**
     * Maps a passed law to its news event. Any law type not listed falls back to the generic
     * law_passed event.
     */
    public void onPassed(Law law) {
        switch (law.type) {
            default:
                add(NewsType.law_passed);
                break;
            case cancel_previous_law:
                add(NewsType.law_repealed);
                break;
            case double_stock_prices:
                add(NewsType.stock_prices_rose_sharply);
                break;
            case prohibit_wool_production:
                add(NewsType.what_will_happen_to_the_sheep);
                break;
            case print_money:
                add(NewsType.terrifying_price_rise);
                break;
            case clothes_grow_on_trees:
                add(NewsType.a_miracle_happened);
                break;
            case forgive_debts:
                add(NewsType.debts_forgiven);
                break;
            case rename_city:
                add(NewsType.new_name_for_the_city);
                break;
            case subsidize_iron_mining:
                add(NewsType.miners_are_happy);
                break;
            case establish_labor_unions:
                add(NewsType.labor_unions);
                break;
            case announce_holiday:
                add(NewsType.holiday);
                break;
        }
    }


    /**
     * Ranks events for the edition's sort: 10 for bankruptcy, espionage and the first edition,
     * down to 3 for population milestones. Unlisted types are logged and get 0, so they sort last.
     */
    public static int getPriority(NewsType newsType) {
        switch (newsType) {
            default:
                System.out.println("NewsManager.getPriority: not specified for " + newsType);
                return 0;
            case strikes_started:
            case strikes_subsided:
                return 9;
            case strikes_continue:
                return 8;
            case dirt:
            case ad:
            case law:
            case praise:
            case annoyance_is_growing:
                return 7;
            case contract_failed:
            case law_passed:
            case holiday:
            case labor_unions:
            case law_repealed:
            case debts_forgiven:
            case a_miracle_happened:
            case miners_are_happy:
            case new_name_for_the_city:
            case terrifying_price_rise:
            case what_will_happen_to_the_sheep:
            case stock_prices_rose_sharply:
                return 5;
            case population_milestone_1m:
            case population_milestone_100k:
            case population_milestone_500k:
                return 3;
            case city_went_bankrupt:
            case espionage:
                return 10;
            case first_edition:
                return 10;
        }
    }


    /**
     * Marks articles that only appear when a real event happened. getRandomArticle never uses them
     * as filler.
     */
    public static boolean isRealNews(ArticleType articleType) {
        switch (articleType) {
            default:
                return false;
            case strikes_have_subsided:
            case strikes_started:
            case strikes_continue:
            case city_went_bankrupt:
            case first_edition:
            case population_milestone_100k:
            case population_milestone_1m:
            case population_milestone_500k:
            case contract_failed:
            case law_passed:
            case new_law:
            case scandalous_law:
            case brawl_in_parliament:
            case parliament_is_working:
            case holiday:
            case labor_unions:
            case law_repealed:
            case debts_forgiven:
            case a_miracle_happened:
            case miners_are_happy:
            case new_name_for_the_city:
            case terrifying_price_rise:
            case what_will_happen_to_the_sheep:
            case stock_prices_rose_sharply:
                return true;
        }
    }


    public static boolean isCorresponding(NbType nbType, ArticleType articleType) {
        // article types are matched by their position in ArticleType
        switch (articleType.ordinal()) {
            default:
                return false;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 41:
            case 61:
            case 62:
            case 66:
            case 68:
            case 69:
                return nbType == NbType.law;
            case 22:
            case 23:
            case 24:
            case 25:
            case 28:
            case 32:
            case 33:
            case 34:
            case 63:
                return nbType == NbType.espionage;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 59:
            case 60:
            case 65:
                return nbType == NbType.dirt;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 58:
            case 64:
            case 67:
            case 70:
                return nbType == NbType.praise;
            case 26:
            case 56:
            case 57:
                return nbType == NbType.ad;
        }
    }


    /**
     * Once the countdown hits 0 it stays there. The disabled-feature check, and the
     * banned-newspaper check inside generateNewEdition, are then retried every second until an
     * edition is actually built.
     */
    public void onSecondPassed() {
        if (nextEditionCountDown > 0) {
            nextEditionCountDown--;
            return;
        }

        if (objectsLayer.simplificationManager.isDisabled(FeatureType.newspaper)) return;

        generateNewEdition();
    }


    public void generateNewEdition() {
        if (LawsManager.newspaperBanned) return;

        // Looked up as a localization key; the overlay shows the translated text.
        Scenes.simulationOverlay.say(MessageType.neutral, LanguagesManager.getInstance().getString("new_issue_of_the_newspaper"));

        // Services run before the edition is built, so the news types they add land in this
        // edition's flow.
        executeServices();
        updateCurrentEdition();

        // Uses the current frequency, so a halved frequency applies from the next interval on.
        nextEditionCountDown = frequency;

        editionNumber++;

        objectsLayer.aiManager.onNewspaperGenerated();

        SoundManager.playSound(SoundType.alert4);
    }


    private void executeServices() {
        // The engagement value before any service runs is kept so the player can be told the net
        // change of all services together.
        float oldEngagement = objectsLayer.populationManager.politicalEngagement;
        exposedFaction = -1;

        for (NpService npService : services) {
            executeService(npService);
        }

        objectsLayer.populationManager.notifyPlayerAboutEngagementChange(oldEngagement);
        // Services apply once and then are dropped; a faction must request them again for the next
        // edition.
        services.clear();
    }


    /**
     * Adds the service's news type to the flow, then applies its effect. ad raises the demand for
     * the chosen mineral by 0.3, e.g. 1.0 -> 1.3. dirt adds 12 annoyance and takes 9 reputation
     * from the target. praise does the opposite and also lowers political engagement by 47. law
     * raises political engagement by 42. espionage marks the target as exposed. Messages are shown
     * only when the target faction is human.
     */
    private void executeService(NpService npService) {
        NewsType newsType = convert(npService.type);
        add(newsType);

        boolean target_human = objectsLayer.factionsManager.isHuman(npService.targetFaction);

        switch (npService.type) {
            default:
                System.out.println("NewsManager.executeService: not specified for " + npService.type);
                break;
            case ad:
                float demand = objectsLayer.demandManager.getDemand(npService.mineralType);
                demand += 0.3f;
                objectsLayer.demandManager.setDemand(npService.mineralType, demand);
                String mineralTypeString = LanguagesManager.getInstance().getString("" + npService.mineralType);
                // The [resource] placeholder is filled with the lowercased localized mineral name.
                say(MessageType.neutral, LanguagesManager.getInstance().getString("demand_increased").replace("[resource]", mineralTypeString.toLowerCase()));
                break;
            case dirt:
                CityData targetCityData = objectsLayer.factionsManager.getCityData(npService.targetFaction);
                int annoyance = 12;
                targetCityData.changeAnnoyance(annoyance);
                targetCityData.changeReputation(-9);
                if (target_human) {
                    say(MessageType.good,
                            LanguagesManager.getInstance().getString("annoyance_grow").replace("[value]", "" + annoyance)
                    );
                    say(MessageType.good,
                            LanguagesManager.getInstance().getString("reputation") + " -9");
                }
                break;
            case praise:
                CityData thisCityData = objectsLayer.factionsManager.getCityData(npService.targetFaction);
                thisCityData.changeAnnoyance(-12);
                thisCityData.changeReputation(9);
                objectsLayer.populationManager.changePoliticalEngagement(-47, true);
                if (target_human) {
                    say(MessageType.good,
                            LanguagesManager.getInstance().getString("annoyance_decrease").replace("[value]", "12")
                    );

                    say(MessageType.good,
                            LanguagesManager.getInstance().getString("reputation") + " +9");
                }
                break;
            case law:
                objectsLayer.populationManager.changePoliticalEngagement(42, true);
                break;
            case espionage:
                exposedFaction = npService.targetFaction;
                break;
        }
    }


    public void onDoubleNewspaperLawPassed() {
        // Both values use integer division, e.g. a countdown of 75 becomes 37 and a frequency of
        // 180 becomes 90, so the next edition also comes sooner.
        nextEditionCountDown /= 2;
        frequency /= 2;
    }


    /**
     * The second argument is treated as a localization key and translated before it is shown.
     */
    public void say(MessageType messageType, String key) {
        String string = LanguagesManager.getInstance().getString(key);
        Scenes.simulationOverlay.say(messageType, string);
    }


    /**
     * Maps a service type to the news event of the same name; an unlisted type is logged and
     * yields null.
     */
    NewsType convert(NbType nbType) {
        switch (nbType) {
            default:
                System.out.println("NewsManager.convert: not specified for " + nbType);
                break;
            case espionage:
                return NewsType.espionage;
            case ad:
                return NewsType.ad;
            case praise:
                return NewsType.praise;
            case dirt:
                return NewsType.dirt;
            case law:
                return NewsType.law;
        }
        return null;
    }


    @Override
    public void moveVisually() {

    }


    @Override
    public void moveActually() {

    }


    @Override
    public void dispose() {
        // Only the lists are cleared here; the static frequency keeps its value until
        // onAdvancedStuffCreated runs again.
        flow.clear();
        services.clear();
        currentEdition.clear();
        tempList.clear();
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("NewsManager.showInConsole");

        // Debug output; note that it sorts the live flow as a side effect.
        Collections.sort(flow, comparator);

        System.out.println("Flow: ");
        if (flow.size() == 0) System.out.println("-");
        for (NewsType newsType : flow) {
            System.out.println(getPriority(newsType) + ": " + newsType);
        }

        System.out.println("Current edition: ");
        for (ArticleType articleType : currentEdition) {
            System.out.println("- " + articleType);
        }
    }


    /**
     * Expects
     * "countdown/editionNumber/flow/currentEdition/attentionRequired/services/exposedFaction", the
     * same order that encode writes. A source shorter than five characters leaves the state
     * untouched.
     */
    public void decode(String source) {
        if (source.length() < 5) return;

        String[] parts = source.split("/");
        if (parts.length < 4) return;

        nextEditionCountDown = Integer.valueOf(parts[0]);
        editionNumber = Integer.valueOf(parts[1]);

        decodeFlow(parts[2]);
        decodeCurrentEdition(parts[3]);

        attentionRequired = Boolean.valueOf(parts[4]);

        decodeServices(parts[5]);

        exposedFaction = Integer.valueOf(parts[6]);
    }


    /**
     * Each comma-separated entry is "type faction mineral", with "null" for an unset mineral. A
     * source shorter than five characters, such as the "-" marker, leaves the list empty.
     */
    void decodeServices(String source) {
        services.clear();

        if (source.length() < 5) return;

        String[] parts = source.split(",");
        for (String part : parts) {
            String[] subParts = part.split(" ");
            NbType nbType = NbType.valueOf(subParts[0]);
            NpService npService = new NpService(nbType);
            npService.targetFaction = Integer.valueOf(subParts[1]);
            if (!subParts[2].equals("null")) {
                npService.mineralType = MineralType.valueOf(subParts[2]);
            }
            services.add(npService);
        }
    }


    /**
     * Space-separated NewsType names. The "-" placeholder for an empty flow is shorter than five
     * characters, so it gives an empty list.
     */
    void decodeFlow(String source) {
        flow.clear();
        if (source.length() < 5) return;

        String[] parts = source.split(" ");
        for (String part : parts) {
            NewsType newsType = NewsType.valueOf(part);
            flow.add(newsType);
        }
    }


    /**
     * Works like decodeFlow, but reads ArticleType names in their saved order, which keeps the
     * longest article at index 0.
     */
    void decodeCurrentEdition(String source) {
        currentEdition.clear();
        if (source.length() < 5) return;

        String[] parts = source.split(" ");
        for (String part : parts) {
            ArticleType articleType = ArticleType.valueOf(part);
            currentEdition.add(articleType);
        }
    }


    /**
     * Writes "-" when empty so the slash-separated field is never blank. The trailing space is
     * dropped later by split.
     */
    String encodeFlow() {
        if (flow.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        for (NewsType newsType : flow) {
            stringBuilder.append(newsType);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }


    String encodeCurrentEdition() {
        if (currentEdition.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        for (ArticleType articleType : currentEdition) {
            stringBuilder.append(articleType);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }


    /**
     * The trailing comma is harmless, because String.split discards trailing empty strings.
     */
    String encodeServices() {
        if (services.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        for (NpService npService : services) {
            stringBuilder.append(npService.encode());
            stringBuilder.append(",");
        }

        return stringBuilder.toString();
    }


    @Override
    public String encode() {
        // The field order must match the indices read in decode.
        return "" + nextEditionCountDown + "/"
                + editionNumber + "/"
                + encodeFlow() + "/"
                + encodeCurrentEdition() + "/"
                + attentionRequired + "/"
                + encodeServices() + "/"
                + exposedFaction;
    }
}
