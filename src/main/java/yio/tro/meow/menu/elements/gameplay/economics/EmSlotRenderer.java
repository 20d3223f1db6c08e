/*
 * Renders one EmPcSlot, a contract card, into a cached image. prepareInternalPositions resizes the
 * slot to its own width and height, centres it in the cache area and has it recompute its inner
 * positions. renderInternals then paints background, shadow, card shape, border, requirement,
 * reputation, award and mineral, in that order, so later layers sit on top. The contract-dependent
 * parts are skipped when the slot has no contract.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Yio;
import yio.tro.meow.menu.elements.BackgroundYio;
import yio.tro.meow.menu.menu_renders.MenuRenders;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.SceFactory;
import yio.tro.meow.stuff.cache_engine.SceRenderWorker;
import yio.tro.meow.stuff.cache_engine.SimpleCacheEngine;

public class EmSlotRenderer {

    public SimpleCacheEngine cacheEngine;
    EmPcSlot slot;
    RectangleYio tempRectangle;
    float incOffset;
    public RectangleYio cacheViewPosition;


    public EmSlotRenderer(EmPcSlot slot) {
        this.slot = slot;

        tempRectangle = new RectangleYio();
        incOffset = 3 * GraphicsYio.borderThickness;

        cacheViewPosition = new RectangleYio();

        initCacheEngine();
    }


    private void initCacheEngine() {
        cacheEngine = SceFactory.getInstance().getNext();
        cacheEngine.setRenderWorker(new SceRenderWorker() {
            @Override
            public void prepareInternalPositions() {
                // Resets the slot to its own size and then centres it. For a 200x100 cache area at
                // (0,0), a 160x80 slot ends up at (20,10).
                slot.position.set(0, 0, slot.width, slot.height);
                slot.position.x = position.x + position.width / 2 - slot.position.width / 2;
                slot.position.y = position.y + position.height / 2 - slot.position.height / 2;
                slot.updateInternalPositions();
            }


            @Override
            public void renderInternals() {
                slot.emContractsItem.renderBackground(batch, position);
                renderShadow(slot);
                renderBackground(slot);
                renderBorder(slot);
                renderRequirement(slot);
                renderReputation(slot);
                renderAward(slot);
                renderMineral(slot);
            }


            private void renderShadow(EmPcSlot slot) {
                // Batch alpha carries over between calls, so each layer sets its own; the shadow
                // uses 0.3.
                GraphicsYio.setBatchAlpha(batch, 0.3);
                MenuRenders.renderShadow.renderShadow(batch, slot.position, GraphicsYio.shadowCornerRadius);
            }


            private void renderMineral(EmPcSlot slot) {
                // The icon texture comes from a shared map keyed by the contract's mineral type,
                // and is drawn at full alpha.
                if (slot.contract == null) return;

                GraphicsYio.setBatchAlpha(batch, 1);
                GraphicsYio.drawByCircle(batch,
                        MenuRenders.renderPageContracts.mapMineralTextures.get(slot.contract.mineralType),
                        slot.mineralPosition
                );
            }


            private void renderReputation(EmPcSlot slot) {
                // Reputation is hidden while the highlight is fully on or the AI factor is
                // appearing. Otherwise the icon is drawn at half alpha and its text at 0.6.
                if (slot.contract == null) return;
                if (slot.highlightFactor.getValue() == 1) return;
                if (slot.aiFactor.isInAppearState()) return;

                GraphicsYio.setBatchAlpha(batch, 0.5);
                GraphicsYio.drawByCircle(batch,
                        MenuRenders.renderPageContracts.reputationTexture,
                        slot.reputationIconPosition
                );
                GraphicsYio.renderText(batch, slot.reputationText, 0.6f);
            }


            private void renderAward(EmPcSlot slot) {
                if (slot.contract == null) return;

                GraphicsYio.renderText(batch, slot.awardText, 1);
            }


            private void renderLifeTime(EmPcSlot slot) {
                if (slot.contract == null) return;
                if (slot.highlightFactor.getValue() == 1) return;
                if (slot.aiFactor.isInAppearState()) return;

                if (slot.contract.lifeTimeLeft < 4) {
                    GraphicsYio.setBatchAlpha(batch, 0.9f);
                    tempRectangle.setBy(slot.lifeTimeText.bounds);
                    tempRectangle.increase(0.007f * Yio.uiFrame.width);
                    GraphicsYio.drawByRectangle(batch,
                            MenuRenders.renderPageContracts.dangerTexture,
                            tempRectangle
                    );
                    renderWhiteText(slot.lifeTimeText, 1);
                    GraphicsYio.setBatchAlpha(batch, 1);
                } else {
                    GraphicsYio.renderText(batch, slot.lifeTimeText, 0.6f);
                }
            }


            private void renderRequirement(EmPcSlot slot) {
                // The requirement is hidden while the highlight factor is fully at 1.
                if (slot.contract == null) return;
                if (slot.highlightFactor.getValue() == 1) return;

                GraphicsYio.renderText(batch, slot.requirementText, 1);
            }


            private void renderBorder(EmPcSlot slot) {
                // The border is drawn at 0.15 alpha, with its corner radius reduced by one border
                // thickness.
                GraphicsYio.setBatchAlpha(batch, 0.15);
                MenuRenders.renderRoundBorder.renderRoundBorder(
                        batch,
                        slot.position,
                        slot.cornerRadius - GraphicsYio.borderThickness
                );
            }


            private void renderBackground(EmPcSlot slot) {
                // Resets alpha to 1 after the shadow's 0.3, so the white card shape is opaque.
                GraphicsYio.setBatchAlpha(batch, 1);
                MenuRenders.renderRoundShape.renderRoundShape(batch, slot.position, BackgroundYio.full_white, slot.cornerRadius, false);
            }
        });
        cacheEngine.tagAsDisposable();
    }

}
