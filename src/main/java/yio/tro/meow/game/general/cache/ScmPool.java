/*
 * Lazily created singleton free list of released frame buffers. getFrameBuffer hands out the first
 * listed buffer whose ScmParam matches and otherwise creates a new one tagged with that param.
 * dispose puts a tagged buffer back on the list instead of freeing it.
 */
package yio.tro.meow.game.general.cache;

import java.util.ArrayList;

import yio.tro.meow.stuff.FrameBufferYio;

public class ScmPool {

    private static ScmPool instance;
    ArrayList<FrameBufferYio> list;


    public ScmPool() {
        list = new ArrayList<>();
    }


    public FrameBufferYio getFrameBuffer(ScmParam scmParam) {
        FrameBufferYio fb = findSuitableFrameBuffer(scmParam);
        if (fb != null) return fb;

        fb = FrameBufferYio.create(
                scmParam.format,
                scmParam.width,
                scmParam.height,
                scmParam.hasDepth
        );
        // The tag is required: dispose refuses buffers whose param is null.
        fb.setScmParam(scmParam);
        return fb;
    }


    private FrameBufferYio findSuitableFrameBuffer(ScmParam scmParam) {
        FrameBufferYio fb;
        for (int i = 0; i < list.size(); i++) {
            fb = list.get(i);
            if (fb.scmParam.equals(scmParam)) {
                // Removing the buffer means one pooled buffer is never handed to two callers at
                // once.
                list.remove(fb);
                return fb;
            }
        }
        return null;
    }


    public void dispose(FrameBufferYio frameBufferYio) {
        if (frameBufferYio.scmParam == null) {
            System.out.println("ScmPool.dispose: problem, param is null");
            return;
        }
        list.add(frameBufferYio);
    }



    /**
     * The next getInstance starts with an empty list.
     */
    public static void initialize() {
        instance = null;
    }


    public static ScmPool getInstance() {
        if (instance == null) {
            instance = new ScmPool();
        }
        return instance;
    }
}
