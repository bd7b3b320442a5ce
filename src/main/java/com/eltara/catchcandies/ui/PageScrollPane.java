/*
 * Scrolls a row of pages horizontally inside one child group and snaps to multiples of PAGE_WIDTH.
 * Drags and flings set the target offset amountX. Each act eases the shown offset visualAmountX
 * toward that target with logic2 and places the container at initX minus the shown offset, and
 * draw culls children to an 800 by 480 window. The current page comes from the container's x, and
 * the page logic covers indices 0 to 3. An optional Runnable fires once when the shown offset
 * reaches the target.
 */
package com.eltara.catchcandies.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class PageScrollPane extends Group {

    public final static float NEXT_PAGE_VELOCITY = 800;

    public final static int PAGE_WIDTH = 800;

    private int pageNum;

    private float overscrollDistance;

    private float overscrollSpeedMin = 30;
    private float overscrollSpeedMax = 200;

    private Group container;

    /**
     * Target scroll offset in pixels; a larger value moves the container further left, toward
     * later pages.
     */
    private float amountX;

    private boolean isPaning;

    private float maxX;

    /**
     * Offset actually shown; it equals amountX while panning and otherwise eases toward it in
     * logic2.
     */
    private float visualAmountX;

    private ActorGestureListener flickScrollListener;

    private Rectangle cullRect;

    private int curPageIndex;

    private boolean firstPan;

    private boolean isFling;

    private float initX;

    private Runnable runnable;

    private boolean isRunable;

    private float dis;

    private float vX;

    private static final float MAX_V = 43;

    private static final float MIN_V = 2;

    public PageScrollPane() {

        // Without transform, children are drawn at positions offset by their parents without
        // changing the batch matrix, so any scale or rotation set on these groups is ignored.
        setTransform(false);

        container = new Group();
        container.setTransform(false);
        container.setBounds(0, 0, 0, 480);

        addActor(container);

        flickScrollListener = new ActorGestureListener() {
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return;
                // Marks the next pan as the first of this touch and clears the fling flag left
                // from the previous touch.
                firstPan = true;
                isFling = false;
            };

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return;
                // If a fling was reported for this touch, processFling has already chosen the
                // target, so only a plain release snaps here; dis is the distance to cover, and
                // for an 800 px snap vX = 800 × 0.1 + 2 = 82.
                if (!isFling) {
                    checkPage();
                    dis = Math.abs(visualAmountX - amountX);
                    vX = dis * 0.10f + MIN_V;
                }
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                isFling = true;
                processFling(velocityX);
                dis = Math.abs(visualAmountX - amountX);
                vX = dis * 0.10f + MIN_V;
                // Cancels the touch focus of other listeners, such as buttons on the pages, so a
                // fling does not also click them.
                cancelTouchFocusedChild(event);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // Starting from the shown offset keeps a drag that begins mid-snap from jumping to
                // the old target.
                if (firstPan) {
                    firstPan = false;
                    amountX = visualAmountX;
                }
                // A finger moving left gives a negative deltaX, which raises amountX and scrolls
                // toward later pages.
                amountX -= deltaX;
                clamp();
                cancelTouchFocusedChild(event);
            }
        };
        addListener(flickScrollListener);

        cullRect = new Rectangle();
        initParam();
    }

    public void initParam() {
        pageNum = 0;
        amountX = 0;
        visualAmountX = 0;
        curPageIndex = 0;
    }

    public void addPage(Actor actor) {
        container.addActor(actor);
        pageNum++;
    }

    public void act(float delta) {
        super.act(delta);
        isPaning = flickScrollListener.getGestureDetector().isPanning();
        if (isPaning) {
            visualAmountX = amountX;
        }
        if (!isPaning) {
            logic2(delta);
        }
        // The cast drops the fraction so the container sits on whole pixels; the page index is
        // then recomputed from that position.
        container.setX((int) (initX - visualAmountX));
        calculateCurPage();
        if (isRunable) {
            // Equality is reached because logic2 assigns amountX exactly once within 1 px or on
            // overshoot; the Runnable then runs once and isRunable stops it repeating.
            if (amountX == visualAmountX) {
                isRunable = false;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The culling rectangle is in container coordinates, so shifting it by minus the
        // container's x keeps it over the visible 800 px and Group skips children outside it.
        cullRect.set(-container.getX(), 0, PAGE_WIDTH, 480);
        container.setCullingArea(cullRect);
        super.draw(batch, parentAlpha);
    }

    public void setOverScrollDistance(float x) {
        overscrollDistance = x;
    }

    public void setMaxX(float x) {
        maxX = x;
    }

    public void initPagesPosition(float x) {
        initX = x;

        container.setX(initX);
    }

    public void clamp() {
        // For example, with maxX 2400 and an overscroll of 100 the target stays in [-100, 2500];
        // both default to 0, which pins it at 0.
        scrollX(MathUtils.clamp(amountX, -overscrollDistance, maxX + overscrollDistance));
    }

    protected void scrollX(float pixelsX) {
        this.amountX = pixelsX;
    }

    /**
     * Expects at least four container children; shows the current page and its neighbours and
     * hides the rest, using the same x thresholds as calculateCurPage.
     */
    public void setPageVisiable() {
        float x = container.getX();

        if (x >= -500) {
            curPageIndex = 0;
            container.getChildren().get(0).setVisible(true);
            container.getChildren().get(1).setVisible(true);
            container.getChildren().get(2).setVisible(false);
            container.getChildren().get(3).setVisible(false);
        } else if (x >= -1300 && x < -500) {
            curPageIndex = 1;
            container.getChildren().get(0).setVisible(true);
            container.getChildren().get(1).setVisible(true);
            container.getChildren().get(2).setVisible(true);
            container.getChildren().get(3).setVisible(false);
        } else if (x >= -2100 && x < -1300) {
            curPageIndex = 2;
            container.getChildren().get(0).setVisible(false);
            container.getChildren().get(1).setVisible(true);
            container.getChildren().get(2).setVisible(true);
            container.getChildren().get(3).setVisible(true);
        } else if (x < -2100) {
            curPageIndex = 3;
            container.getChildren().get(0).setVisible(false);
            container.getChildren().get(1).setVisible(false);
            container.getChildren().get(2).setVisible(true);
            container.getChildren().get(3).setVisible(true);
        } else {
            System.out.println("x==" + x);
            throw new GdxRuntimeException("curpage error");
        }
    }

    public void calculateCurPage() {
        float x = container.getX();

        // With initX at 0 the boundaries sit 300 px past each page start, so x = -900 gives page 1
        // and x = -1400 gives page 2; the final else is reached only when x is NaN.
        if (x >= -500) {
            curPageIndex = 0;
        } else if (x >= -1300 && x < -500) {
            curPageIndex = 1;
        } else if (x >= -2100 && x < -1300) {
            curPageIndex = 2;
        } else if (x < -2100) {
            curPageIndex = 3;
        } else {
            System.out.println("x==" + x);
            throw new GdxRuntimeException("curpage error");
        }
    }

    public void processFling(float velocityX) {
        calculateCurPage();
        // A fast fling moves one page in its direction from the page under the container; for
        // example, on page 1 a velocity of -900 targets 2 × 800 = 1600, while +900 targets 0.
        if (Math.abs(velocityX) >= NEXT_PAGE_VELOCITY) {
            switch (curPageIndex) {
                case 0:
                    if (velocityX <= -NEXT_PAGE_VELOCITY) {
                        amountX = PAGE_WIDTH;
                    } else {
                        amountX = 0;
                    }
                    break;
                case 1:
                    if (velocityX <= -NEXT_PAGE_VELOCITY) {
                        amountX = 2 * PAGE_WIDTH;
                    } else {
                        amountX = 0;
                    }
                    break;
                case 2:
                    if (velocityX <= -NEXT_PAGE_VELOCITY) {
                        amountX = 3 * PAGE_WIDTH;
                    } else {
                        amountX = PAGE_WIDTH;
                    }
                    break;
                case 3:
                    if (velocityX >= NEXT_PAGE_VELOCITY) {
                        amountX = 2 * PAGE_WIDTH;
                    } else {
                        amountX = 3 * PAGE_WIDTH;
                    }
                    break;
            }
        } else {
            // A slower fling just snaps back to the start of the current page, the same as
            // checkPage.
            switch (curPageIndex) {
                case 0:
                    amountX = 0;
                    break;
                case 1:
                    amountX = PAGE_WIDTH;
                    break;
                case 2:
                    amountX = 2 * PAGE_WIDTH;
                    break;
                case 3:
                    amountX = 3 * PAGE_WIDTH;
                    break;
            }
        }
    }

    protected void visualScrollX(float pixelsX) {
        this.visualAmountX = pixelsX;
    }

    public void checkPage() {
        calculateCurPage();

        switch (curPageIndex) {
            case 0:
                amountX = 0;
                break;
            case 1:
                amountX = PAGE_WIDTH;
                break;
            case 2:
                amountX = 2 * PAGE_WIDTH;
                break;
            case 3:
                amountX = 3 * PAGE_WIDTH;
                break;
        }
    }

    /**
     * 按剩余距离的比例向目标位置靠近，并保证最小速度
     */
    public void logic(float delta) {
        // Each call moves at least 150 px per second, or five times the remaining distance per
        // second when that is larger, and never passes amountX; with 800 px left at delta 1/60 the
        // step is about 66.7 px.
        if (visualAmountX != amountX) {
            if (visualAmountX < amountX) {
                visualScrollX(Math.min(amountX,
                        visualAmountX + Math.max(150 * delta, (amountX - visualAmountX) * 5 * delta)));
            } else {
                visualScrollX(Math.max(amountX,
                        visualAmountX - Math.max(150 * delta, (visualAmountX - amountX) * 5 * delta)));
            }
        }
    }

    // 回弹：按余弦曲线从当前显示位置移向目标位置，每帧至少移动 MIN_V
    public void logic2(float delta) {
        // Steps are fixed per call and do not use delta; once within 1 px, the shown offset is set
        // to the target.
        if (Math.abs(visualAmountX - amountX) >= 1) {
            if (visualAmountX < amountX) {

                float curDis = amountX - visualAmountX;

                // alph runs from 1 at the start of the snap down to 0.3 at the target, so each
                // step shrinks: with vX 82 the first step is 82 px and the last is about 82 ×
                // 0.109 ≈ 8.9 px.
                float alph = (curDis / dis) * 0.7f + 0.3f;

                float dx = vX * (1 - MathUtils.cos(-MathUtils.HALF_PI * alph));
                // The MIN_V floor keeps the snap moving when vX or the remaining ratio is small.
                if (dx < MIN_V) {
                    dx = MIN_V;
                }

                visualAmountX += dx;
                if (visualAmountX >= amountX) {
                    visualAmountX = amountX;
                }
            } else {
                float curDis = visualAmountX - amountX;

                float alph = (curDis / dis) * 0.7f + 0.3f;

                float dx = vX * (1 - MathUtils.cos(-MathUtils.HALF_PI * alph));
                if (dx < MIN_V) {
                    dx = MIN_V;
                }

                visualAmountX -= dx;
                if (visualAmountX <= amountX) {
                    visualAmountX = amountX;
                }
            }
        } else {
            visualAmountX = amountX;
        }
    }

    public int getCurPageIndex() {
        return curPageIndex;
    }

    public float getAmountX() {
        return amountX;
    }

    public void setAmountX(float amountX) {
        this.amountX = amountX;
    }

    public void scrollToPageIndex(int pageIndex) {
        // Indices outside 0 to 3 leave amountX unchanged, but dis and vX are still reset, giving a
        // first step of 60 px and a last of about 6.5 px over an 800 px move.
        if (pageIndex == 0) {
            amountX = 0;
        } else if (pageIndex == 1) {
            amountX = PAGE_WIDTH;
        } else if (pageIndex == 2) {
            amountX = 2 * PAGE_WIDTH;
        } else if (pageIndex == 3) {
            amountX = 3 * PAGE_WIDTH;
        }
        dis = PAGE_WIDTH;
        vX = 60;
    }

    public void setRunnable(Runnable runnable) {
        // The Runnable fires on the first act where the target and shown offsets match, which is
        // the next frame if they already do.
        isRunable = true;
        this.runnable = runnable;
    }

    void cancelTouchFocusedChild(InputEvent event) {
        Stage stage = getStage();
        if (stage != null) stage.cancelTouchFocusExcept(flickScrollListener, this);
    }
}
