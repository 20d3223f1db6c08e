package yio.tro.meow.game.general.city;

public enum BType {

    house,
    core,
    wasteland,
    storage,
    /**
     * The four extractor types are those for which BTraits.isExtractor is true.
     */
    farm,    // extracts wool
    sawmill, // extracts timber
    quarry, // extracts iron
    fisherman_hut, // extracts fish
    factory,

}
