/*
 * Draws the contracts page of the economics panel. Render copies the page element's alpha into the
 * shared alpha field and then walks the list-view items, skipping invisible ones. Title items come
 * from a cached texture, check boxes cross-fade between two textures, and contract items draw each
 * slot plus result animations. Last, for every AI queue item whose contract sits in a visible
 * slot, a ring of city-colored dots shows the wait progress. The temp rectangle and circle are
 * reused by every call that needs them, so their contents only hold until the next draw.
 */
package yio.tro.meow.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.meow.Yio;
import yio.tro.meow.game.general.ai.QueueItem;
import yio.tro.meow.game.general.city.CityColor;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmListItem;
import yio.tro.meow.menu.elements.gameplay.economics.AbstractEmPage;
import yio.tro.meow.menu.elements.gameplay.economics.EmCheckBoxItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmContractsItem;
import yio.tro.meow.menu.elements.gameplay.economics.EmPcAnimation;
import yio.tro.meow.menu.elements.gameplay.economics.EmPcSlot;
import yio.tro.meow.menu.elements.gameplay.economics.EmTitleItem;
import yio.tro.meow.menu.elements.gameplay.economics.PageContracts;
import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;

public class RenderPageContracts extends AbstractRenderEmPage{

    private PageContracts pageContracts;
    private TextureRegion activeTexture;
    private TextureRegion defTexture;
    RectangleYio tempRectangle = new RectangleYio();
    PointYio tempPoint = new PointYio();
    CircleYio tempCircle = new CircleYio();
    /**
     * Keyed by every MineralType value, filled in loadTextures. Each texture name is built from
     * the enum's string form, as "m_" + type + ".png".
     */
    public HashMap<MineralType, TextureRegion> mapMineralTextures;
    public TextureRegion reputationTexture;
    public TextureRegion whitePixel;
    public TextureRegion dangerTexture;
    /**
     * One texture per CityColor value. It is used both for the queue ring dots and for the AI
     * owner label.
     */
    public HashMap<CityColor, TextureRegion> mapCityColors;


    @Override
    public void loadTextures() {
        mapMineralTextures = new HashMap<>();
        for (MineralType mineralType : MineralType.values()) {
            mapMineralTextures.put(mineralType, getTextureFromAtlas("m_" + mineralType + ".png"));
        }
        reputationTexture = getTextureFromAtlas("reputation.png");
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        dangerTexture = GraphicsYio.loadTextureRegion("menu/gameplay/strike_bg.png", false);
        mapCityColors = new HashMap<>();
        for (CityColor cityColor : CityColor.values()) {
            mapCityColors.put(cityColor, GraphicsYio.loadTextureRegion("game/atlas_rough/name_" + cityColor + ".png", false));
        }
        activeTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_active.png", true);
        defTexture = GraphicsYio.loadTextureRegion("menu/check_button/chk_def.png", true);
    }


    @Override
    void render(AbstractEmPage page) {
        pageContracts = (PageContracts) page;
        // Every helper below multiplies by this page alpha, so it must be set before any item is
        // drawn.
        alpha = page.element.getAlpha();
        for (AbstractEmListItem item : pageContracts.emListView.items) {
            if (!item.isCurrentlyVisible()) continue;
            // The instanceof checks are independent ifs, so an item matching none of these types
            // is silently skipped.
            if (item instanceof EmTitleItem) {
                renderTitleItem((EmTitleItem) item);
            }
            if (item instanceof EmContractsItem) {
                renderContractsItem((EmContractsItem) item);
            }
            if (item instanceof EmCheckBoxItem) {
                renderCheckBoxItem((EmCheckBoxItem) item);
            }
        }
        // The queue dots are drawn after all items so they appear above the slots.
        renderQueue();
    }


    void renderCheckBoxItem(EmCheckBoxItem checkBoxItem) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // During a toggle both textures are drawn: the default one while progress is below 1 and
        // the active one while it is above 0. The active texture's alpha is capped at the page
        // alpha.
        if (checkBoxItem.activeFactor.getProgress() < 1) {
            GraphicsYio.drawByRectangle(batch, defTexture, checkBoxItem.squareView);
        }
        if (checkBoxItem.activeFactor.getProgress() > 0) {
            GraphicsYio.setBatchAlpha(batch, Math.min(checkBoxItem.activeFactor.getValue(), alpha));
            GraphicsYio.drawByRectangle(batch, activeTexture, checkBoxItem.squareView);
        }
        GraphicsYio.renderTextOptimized(batch, blackPixel, checkBoxItem.renderableText, 0.75f * alpha);
        if (checkBoxItem.selectionFactor.getProgress() > 0) {
            // The selection tint peaks at 20% black, scaled by page alpha.
            GraphicsYio.setBatchAlpha(batch, checkBoxItem.selectionFactor.getValue() * 0.2 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, checkBoxItem.position);
            GraphicsYio.setBatchAlpha(batch, 1);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderQueue() {
        // Queue items whose contract has no slot, or whose slot highlight is still appearing, get
        // no ring.
        for (QueueItem qi : pageContracts.element.getObjectsLayer().aiManager.queueWorker.items) {
            EmPcSlot slot = pageContracts.findSlot(qi.contract);
            if (slot == null) continue;
            if (slot.highlightFactor.isInAppearState()) continue;
            CityColor cityColor = menuViewYio.yioGdxGame.gameController.objectsLayer.factionsManager.getCityData(qi.faction).color;
            double angle = 0;
            // Dots step 0.35 rad from the top (π/2) with decreasing angle, plus one final dot at
            // the exact end. For example, waitFactor 0.5 gives maxAngle ≈ 3.14 and dots at 0, 0.35
            // … 2.8 (nine), plus one at 3.14, for ten in total.
            double maxAngle = 2 * Math.PI * qi.waitFactor.getValue();
            double step = 0.35;
            while (angle < maxAngle) {
                renderSegment(slot, cityColor, Math.PI / 2 - angle);
                angle += step;
            }
            renderSegment(slot, cityColor, Math.PI / 2 - maxAngle);
        }
    }


    void renderSegment(EmPcSlot slot, CityColor cityColor, double angle) {
        TextureRegion textureRegion = mapCityColors.get(cityColor);
        // The ring center is the slot's horizontal middle, at the vertical middle of the
        // reputation text. The dot is offset 0.015 × UI width along the angle, has radius 1.5 ×
        // border thickness, and is rotated to that angle.
        tempCircle.center.x = slot.position.x + slot.position.width / 2;
        tempCircle.center.y = slot.reputationText.position.y - slot.reputationText.height / 2;
        float r = Yio.uiFrame.width * 0.015f;
        tempCircle.center.relocateRadial(r, angle);
        tempCircle.radius = GraphicsYio.borderThickness * 1.5f;
        tempCircle.angle = angle;
        GraphicsYio.drawByCircle(batch, textureRegion, tempCircle);
    }


    private void renderContractsItem(EmContractsItem item) {
        for (EmPcSlot slot : item.slots) {
            if (!slot.isCurrentlyVisible()) continue;
            renderSingleContract(slot);
        }
        // Result animations are drawn after all slots so they overlay them.
        for (EmPcAnimation animation : item.animations) {
            renderAnimation(animation);
        }
        // Restores the page alpha that the slot and animation draws changed.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderAnimation(EmPcAnimation animation) {
        if (animation.appearFactor.getValue() == 0) return;
        BackgroundYio backgroundYio;
        // A negative result gives a red flash, while zero or positive gives green. The border
        // fades faster, at 0.6 × appearFactor².
        backgroundYio = animation.result < 0 ? BackgroundYio.red : BackgroundYio.green;
        GraphicsYio.setBatchAlpha(batch, alpha * animation.appearFactor.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(animation.position, backgroundYio, animation.slot.cornerRadius);
        GraphicsYio.setBatchAlpha(batch, alpha * 0.6f * animation.appearFactor.getValue() * animation.appearFactor.getValue());
        MenuRenders.renderRoundBorder.renderRoundBorder(animation.position, animation.slot.cornerRadius);
    }


    private void renderSingleContract(EmPcSlot slot) {
        renderShadow(slot);
        // An empty slot shows only its border. A taken contract whose AI overlay is not appearing
        // is drawn live, piece by piece. Any other contract shows the cached image plus its
        // lifetime label. The selection and AI overlays are always drawn last.
        if (slot.contract == null) {
            renderBorder(slot);
        } else {
            if (slot.contract.taken && !slot.aiFactor.isInAppearState()) {
                renderBackground(slot);
                renderBorder(slot);
                renderAward(slot);
                renderMineral(slot);
                renderCountDown(slot);
                renderProgress(slot);
            } else {
                renderCache(slot);
                renderLifeTime(slot);
            }
        }
        renderSelection(slot);
        renderTakenByAi(slot);
    }


    private void renderLifeTime(EmPcSlot slot) {
        if (slot.contract == null) return;
        // The label is hidden once the slot is fully highlighted or while the AI overlay is
        // appearing.
        if (slot.highlightFactor.getValue() == 1) return;
        if (slot.aiFactor.isInAppearState()) return;
        int lifeTime = slot.contract.lifeTimeLeft;
        // When lifeTimeLeft is below 4 (including zero or negative values), the label sits on the
        // danger texture enlarged by 0.007 × UI width on each side, with white text. Otherwise the
        // text is drawn at 60% alpha.
        if (lifeTime < 4) {
            GraphicsYio.setBatchAlpha(batch, 0.9f * alpha);
            tempRectangle.setBy(slot.lifeTimeText.bounds);
            tempRectangle.increase(Yio.uiFrame.width * 0.007f);
            GraphicsYio.drawByRectangle(batch, MenuRenders.renderPageContracts.dangerTexture, tempRectangle);
            renderWhiteText(slot.lifeTimeText, whitePixel, alpha);
            GraphicsYio.setBatchAlpha(batch, alpha);
        } else {
            GraphicsYio.renderText(batch, slot.lifeTimeText, 0.6f * alpha);
        }
    }


    private void renderCache(EmPcSlot slot) {
        // The cache fades out as the highlight grows. For example, highlight 0.5 halves it, and
        // highlight 1 makes it invisible.
        GraphicsYio.setBatchAlpha(batch, alpha * slot.appearFactor.getValue() * (1 - slot.highlightFactor.getValue()));
        GraphicsYio.drawByRectangle(batch, slot.renderer.cacheEngine.textureRegion, slot.renderer.cacheViewPosition);
    }


    private void renderBackground(EmPcSlot slot) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(batch, slot.position, BackgroundYio.full_white, slot.cornerRadius, false);
    }


    private void renderShadow(EmPcSlot slot) {
        float a = alpha * slot.appearFactor.getValue() * slot.getShadowAlpha();
        // Shadow strength goes from 0.3 to 0.5 with highlight. For example, highlight 0.5 gives
        // 0.4 × appear × shadow alpha × page alpha.
        GraphicsYio.setBatchAlpha(batch, (0.3f + slot.highlightFactor.getValue() * 0.2f) * a);
        MenuRenders.renderShadow.renderShadow(slot.position);
    }


    private void renderTakenByAi(EmPcSlot slot) {
        if (slot.aiFactor.getValue() == 0) return;
        // The AI overlay is a 25% black fill, then the owner's city-color label and white text,
        // all scaled by aiFactor.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.25 * slot.aiFactor.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(slot.position, BackgroundYio.black, slot.cornerRadius);
        GraphicsYio.setBatchAlpha(batch, alpha * slot.aiFactor.getValue());
        GraphicsYio.drawByRectangle(batch, mapCityColors.get(slot.aiColor), slot.aiTextBounds);
        renderWhiteText(slot.aiViewText, whitePixel, alpha * slot.aiFactor.getValue());
    }


    private void renderProgress(EmPcSlot slot) {
        if (slot.contract == null) return;
        if (!slot.contract.taken) return;
        // The progress track is drawn at 12% black and the bar at full strength. Both are scaled
        // by the highlight, so neither shows on an unhighlighted slot.
        GraphicsYio.setBatchAlpha(batch, 0.12f * slot.highlightFactor.getValue() * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, slot.progressBackgroundPosition);
        GraphicsYio.setBatchAlpha(batch, slot.highlightFactor.getValue() * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, slot.progressForegroundPosition);
    }


    private void renderCountDown(EmPcSlot slot) {
        if (slot.contract == null) return;
        if (!slot.contract.taken) return;
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                slot.countDownText,
                alpha * slot.appearFactor.getValue() * slot.highlightFactor.getValue()
        );
    }


    private void renderAward(EmPcSlot slot) {
        if (slot.contract == null) return;
        // The award text and mineral icon appear only when the highlight is nonzero.
        if (slot.highlightFactor.getValue() == 0) return;
        GraphicsYio.renderText(batch, slot.awardText, alpha * slot.appearFactor.getValue());
    }


    private void renderMineral(EmPcSlot slot) {
        if (slot.contract == null) return;
        if (slot.highlightFactor.getValue() == 0) return;
        GraphicsYio.setBatchAlpha(batch, alpha * slot.appearFactor.getValue());
        GraphicsYio.drawByCircle(
                batch,
                mapMineralTextures.get(slot.contract.mineralType),
                slot.mineralPosition
        );
    }


    private void renderSelection(EmPcSlot slot) {
        if (!slot.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * slot.selectionEngineYio.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(slot.position, BackgroundYio.black, slot.cornerRadius);
    }


    private void renderBorder(EmPcSlot slot) {
        // The border goes from 15% alpha at no highlight to full alpha at highlight 1. Its radius
        // is reduced by the border thickness.
        GraphicsYio.setBatchAlpha(batch, alpha * (0.15 + 0.85 * slot.highlightFactor.getValue()));
        MenuRenders.renderRoundBorder.renderRoundBorder(slot.position, slot.cornerRadius - GraphicsYio.borderThickness);
    }


    private void renderTitleItem(EmTitleItem titleItem) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, titleItem.cacheEngine.textureRegion, titleItem.position);
    }

}
