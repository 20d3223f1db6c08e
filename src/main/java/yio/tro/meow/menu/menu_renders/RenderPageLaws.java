/*
 * Draws the laws page of the economics menu by walking its list view and painting each visible
 * item with a painter chosen by the item's concrete type. loadTextures must run before render,
 * because the painters read the textures it loads. render caches the page in pageLaws and copies
 * the page element's alpha into the shared alpha field, which the painters multiply into their own
 * opacities so the whole page fades together. Voting cards are drawn in layers: particles, card
 * body, texts, bids, hint, next-vote text, separator and finally the selection overlay.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.laws.LawType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EmCheckBoxItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmDisabledItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmLawItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmSectionItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmTitleItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmVotingItem;
import yio.tro.meow.menu.elements.gameplay.economics.EviBid;
import yio.tro.meow.menu.elements.gameplay.economics.EviParticle;
import yio.tro.meow.menu.elements.gameplay.economics.PageLaws;
import yio.tro.meow.stuff.GraphicsYio;

public class RenderPageLaws extends AbstractRenderEmPage{

    private TextureRegion defTexture;
    private TextureRegion activeTexture;
    private TextureRegion greenPixel;
    private TextureRegion redPixel;

    PageLaws pageLaws;
    /**
     * Holds one texture per MineralType, read from the atlas under "m_" plus the type's string
     * form plus ".png".
     */
    HashMap<MineralType, TextureRegion> mapMineralTextures;
    TextureRegion separatorTexture;


    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapMineralTextures.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
        greenPixel = GraphicsYio.loadTextureRegion("pixels/green.png", false);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        activeTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_active.png", true);
        defTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_def.png", true);
    }


    /**
     * Hidden items are skipped before any type check, and the checks are separate if statements
     * rather than else-if, so an item matching several listed types would be painted once per
     * match, in this order.
     */
    @Override
    void render(AbstractEmPage abstractEmPage) {
        this.pageLaws = (PageLaws) abstractEmPage;
        alpha = abstractEmPage.element.getAlpha();
        for (AbstractEmListItem item : pageLaws.emListView.items) {
            if (!item.isCurrentlyVisible()) continue;
            if (item instanceof EmTitleItem) renderTitleItem((EmTitleItem) item);
            if (item instanceof EmVotingItem) renderVotingItem((EmVotingItem) item);
            if (item instanceof EmSectionItem) renderSectionItem((EmSectionItem) item);
            if (item instanceof EmLawItem) renderLawItem((EmLawItem) item);
            if (item instanceof EmDisabledItem) renderDisabledItem((EmDisabledItem) item);
            if (item instanceof EmCheckBoxItem) renderCheckBoxItem((EmCheckBoxItem) item);
        }
    }


    /**
     * Cross-fades the unchecked and checked boxes by activeFactor: the plain box is drawn until
     * progress reaches 1, and the active box once progress is above 0, its opacity capped by the
     * page alpha through Math.min; for example, an activeFactor value of 0.4 at page alpha 0.9
     * gives 0.4.
     */
    void renderCheckBoxItem(EmCheckBoxItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // draw checkbox
        if (item.activeFactor.getProgress() < 1) {
            GraphicsYio.drawByRectangle(batch, defTexture, item.squareView);
        }
        if (item.activeFactor.getProgress() > 0) {
            GraphicsYio.setBatchAlpha(batch, Math.min(item.activeFactor.getValue(), alpha));
            GraphicsYio.drawByRectangle(batch, activeTexture, item.squareView);
        }
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.renderableText, alpha * 0.75f);
        if (item.selectionFactor.getProgress() > 0) {
            // The selection overlay is black at most 0.2 opacity, scaled by the selection factor and page alpha.
            GraphicsYio.setBatchAlpha(batch, 0.2 * item.selectionFactor.getValue() * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, item.position);
            GraphicsYio.setBatchAlpha(batch, 1);
        }
        // Reset again here because the active-box branch may have lowered the batch alpha even
        // when there is no selection.
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    void renderDisabledItem(EmDisabledItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha * 0.5f);
    }


    /**
     * Law entries are pre-rendered into a cache texture, so only that texture is drawn, fading in
     * with appearFactor times the page alpha.
     */
    void renderLawItem(EmLawItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha * item.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.renderPosition);
    }


    void renderSectionItem(EmSectionItem item) {
        renderCache(item, item.cacheEngine);
    }


    /**
     * Particles go first so the white card covers them where they overlap, and the selection goes
     * last so it darkens the texts and bids beneath it.
     */
    void renderVotingItem(EmVotingItem item) {
        renderParticles(item);
        renderBase(item);
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.title, alpha * 0.7f);
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.timer, alpha * 0.7f);
        GraphicsYio.setBatchAlpha(batch, alpha);
        renderBids(item);
        renderHint(item);
        renderNextVote(item);
        // Set again because a bid highlight may have left the batch at its low highlight opacity.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.4f);
        GraphicsYio.drawLine(batch, separatorTexture, item.topLine);
        renderSelection(item);
    }


    private void renderNextVote(EmVotingItem item) {
        if (!item.isNextVoteVisible()) return;
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.nextVote, alpha * 0.4f);
    }


    /**
     * Darkens the whole card with a rounded black shape at up to a quarter opacity, following the
     * selection engine's fading alpha.
     */
    private void renderSelection(EmVotingItem item) {
        if (!item.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, 0.25 * item.selectionEngineYio.getAlpha() * alpha);
        MenuRenders.renderRoundShape.renderRoundShape(item.cardPosition, BackgroundYio.black, item.cornerRadius);
    }


    /**
     * The proposal hint is hidden if a human law is already proposed, if the voting manager is
     * inactive, or if the factions manager is in AI-only mode; it shows only when none of these
     * holds.
     */
    private void renderHint(EmVotingItem item) {
        ObjectsLayer objectsLayer = menuViewYio.yioGdxGame.gameController.objectsLayer;
        if (item.isHumanLawProposed()) return;
        if (!objectsLayer.votingManager.active) return;
        if (objectsLayer.factionsManager.aiOnly) return;
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.propose, alpha);
    }


    /**
     * Bids whose appearFactor is exactly 0 are skipped, and the rest fade in with it. The
     * highlight opacity multiplies four factors, so appear 1, page alpha 1 and highlight 0.5 give
     * 0.2 × 0.5 = 0.1.
     */
    private void renderBids(EmVotingItem item) {
        for (EviBid eviBid : item.bids) {
            if (eviBid.appearFactor.getValue() == 0) continue;
            GraphicsYio.renderTextOptimized(batch, blackPixel, eviBid.name, eviBid.appearFactor.getValue() * alpha);
            GraphicsYio.renderTextOptimized(batch, blackPixel, eviBid.price, eviBid.appearFactor.getValue() * alpha);
            if (eviBid.highlightFactor.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batch, 0.2 * eviBid.appearFactor.getValue() * alpha * eviBid.highlightFactor.getValue());
                GraphicsYio.drawByRectangle(batch, getHighlightTexture(eviBid), eviBid.position);
            }
        }
    }


    /**
     * Bids for a law of type blocked_by_mob are highlighted red, and all other law types green.
     */
    TextureRegion getHighlightTexture(EviBid eviBid) {
        if (eviBid.votingBid.law.type == LawType.blocked_by_mob) return redPixel;
        return greenPixel;
    }


    /**
     * Builds the card in three passes over cardPosition: a shadow at 0.3 of the page alpha, the
     * opaque white rounded body, then a faint border at 0.1 whose radius is reduced by the border
     * thickness.
     */
    private void renderBase(EmVotingItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha * 0.3f);
        MenuRenders.renderShadow.renderShadow(item.cardPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(item.cardPosition, BackgroundYio.full_white, item.cornerRadius);
        GraphicsYio.setBatchAlpha(batch, 0.1 * alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(item.cardPosition, item.cornerRadius - GraphicsYio.borderThickness);
    }


    /**
     * Particles fade as lifeFactor grows, with opacity 0.7 × page alpha × (1 − life), so life 0.5
     * at page alpha 1 gives 0.35 and life 1 makes a particle invisible.
     */
    private void renderParticles(EmVotingItem item) {
        for (EviParticle eviParticle : item.particles) {
            GraphicsYio.setBatchAlpha(batch, 0.7 * alpha * (1 - eviParticle.lifeFactor.getValue()));
            GraphicsYio.drawByCircle(batch, blackPixel, eviParticle.position);
        }
    }


    /**
     * Unlike the statistics page, the title cache is drawn directly at item.position with the page
     * alpha, instead of going through renderCache.
     */
    private void renderTitleItem(EmTitleItem item) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, item.cacheEngine.textureRegion, item.position);
    }

}
