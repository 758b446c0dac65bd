/*
 * A square custom view that fills a background shape with rising water drawn as two moving waves.
 * The water appears only inside a drawable, a rectangle or a circle. Callers set max and then
 * progress. setProgress starts an endless wave animator, which shifts the phase and rebuilds the
 * point lists on every update. After the first global layout has set ready, it also animates
 * waterLevel toward the height that matches the progress. onDraw turns the point lists into curved
 * paths, reports each change of progress to a ProgressListener, and once progress equals max it
 * stops the animations and tints the background. The static speed fields are shared by every
 * instance and are recomputed from the view width in initPoints.
 */
package com.valvivio.video.view.wave;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import app.util.ActivityLauncher;

import com.prirara.ymlive.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView2 extends View {

    private Context context;

    private Paint bgPaint;
    private Paint wavePaint;
    private Path wavePath;
    private Path mirrorPath;

    /**
     * These three speeds are static, so every instance shares them. Each run of initPoints
     * overwrites them from its own width, which changes the values that setSpeed and getWaveHeight
     * compare against in all views.
     */
    public static float normalSpeed = 30;
    public static float slowSpeed = 10;
    public static float fastSpeed = 40;
    /**
     * The levels, unlike the speeds, survive the recomputation in initPoints; speedLevel picks
     * which recomputed static speed becomes the active one.
     */
    private int slowLevel = 1;
    private int normalLevel = 2;
    private int fastLevel = 3;

    //波形的颜色
    private int waveColor = Color.BLUE;

    //背景色
    private int bgColor = Color.WHITE;

    //宽高
    private float width = 0;
    private float height = 0;

    //波长
    private float waveLength = 0;

    //波的振幅
    private float amplitude = 0;

    /**
     * "drawable" and "rect" are matched exactly; any other value makes onDraw use a circle as the
     * mask.
     */
    private String mode = "drawable";

    // 波上点的集合
    private List<Point> topPoints = new ArrayList<Point>();
    /**
     * Each list holds waveType*4+1 points spaced one waveLength apart. Top points start at
     * -phaseShift and run rightward; bottom points start at width and run leftward.
     */
    private List<Point> bottomPoints = new ArrayList<Point>();

    //是否重绘初始化数据
    private boolean needsInit = true;

    // 是否完成
    private boolean finished = false;

    // 是否已经开始
    private boolean started = false;

    // 布局完成的标志，布局完成后才开始涨水动画
    private boolean ready = false;

    // 水的高度
    private float waterLevel = 0;

    //动画高度
    private float startLevel = 0;

    //初始高度（全屏高度）
    private float fullLevel = 0;

    //每次涨的高度
    private float levelOffset = 0;

    //移动距离
    private float phaseShift = 0;

    //反向移动距离
    private float mirrorPhaseShift = 0;

    //反向缩放比例
    private float mirrorScale = 2f;

    //速度
    private float speed = normalSpeed;

    //速度级别
    private int speedLevel = normalLevel;

    // 波纹进度
    private long progress = 0;

    // 最后一个波纹进度
    private long lastProgress = 0;

    // 波纹总进度
    private long max = 0;

    // 进度的比例
    private float progressRatio = 0;

    // 涨的动画
    private ValueAnimator levelAnimator;
    // 波的动画
    private ObjectAnimator waveAnimator;

    // 最后一次布局的高度
    private float lastHeight;
    // 最后一次布局的宽度
    private float lastWidth;

    private ProgressListener progressListener;


    public WaveView2(Context context) {
        super(context);
        initAttrs(context, null);
    }

    /**
     * 根据当前选中的速度返回波形的高度
     *
     * @return 整型的波形高度，根据效果预先设置
     */
    private int getWaveHeight() {
        // This returns the divisor for amplitude, which is height / divisor, so fast speed gives
        // the tallest waves and slow the flattest. For example, a 300px height gives 10px at fast,
        // 6px at normal and about 4.3px at slow.
        if (speed == fastSpeed) {
            return 30;
        } else if (speed == slowSpeed) {
            return 70;
        } else {
            return 50;
        }
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by {@link #measure(int, int)} and
     * should be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     *
     * <strong>CONTRACT:</strong> When overriding this method, you
     * <em>must</em> call {@link #setMeasuredDimension(int, int)} to store the
     * measured width and height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by
     * {@link #measure(int, int)}. Calling the superclass'
     * {@link #onMeasure(int, int)} is a valid use.
     * <p>
     * The base class implementation of measure defaults to the background size,
     * unless a larger size is allowed by the MeasureSpec. Subclasses should
     * override {@link #onMeasure(int, int)} to provide better measurements of
     * their content.
     * <p>
     * If this method is overridden, it is the subclass's responsibility to make
     * sure the measured height and width are at least the view's minimum height
     * and width ({@link #getSuggestedMinimumHeight()} and
     * {@link #getSuggestedMinimumWidth()}).
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link MeasureSpec}.
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     * @see #getSuggestedMinimumHeight()
     * @see #getSuggestedMinimumWidth()
     * @see MeasureSpec#getMode(int)
     * @see MeasureSpec#getSize(int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before the level animation has started, a fixed-size spec replaces the 300dp default.
        // The larger side is then used for both sides, so 400x300 becomes 400x400. initPoints runs
        // on every measure but only does its work once, so waveLength and amplitude come from the
        // first measured size.
        if (!started) {
            measureWidth(widthMeasureSpec);
            measureHeight(heightMeasureSpec);
            if (height > width) {
                this.width = height;
            } else {
                this.height = width;
            }
            setMeasuredDimension((int) width, (int) height);
        }
        //初始时初始化点位数据

        initPoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both paths are rebuilt from the point lists on every frame, so the previous frame's
        // contours must be cleared first.
        wavePath.reset();
        mirrorPath.reset();

        // The circle mask is inscribed in the square, so its radius is half the width.
        float cc = width / 2;
        // The offscreen layer lets the SRC_IN mode below keep wave pixels only where the mask
        // shape has already been drawn; canvas.restore composites the result back.
        canvas.saveLayer(0, 0, width, height, bgPaint, Canvas.ALL_SAVE_FLAG);

        if (mode.equals("drawable")) {
            // The drawable is looked up by resource id on every frame and painted as the mask.
            drawDrawable(ContextCompat.getDrawable(context, 2131232285), canvas);
        } else if (mode.equals("rect")) {
            canvas.drawRect(0, 0, width, height, bgPaint);
        } else {
            canvas.drawCircle(width / 2, height / 2, cc, bgPaint);
        }

        wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 上面

        if (!finished) {
            wavePaint.setColor(waveColor);
            wavePaint.setAlpha(255);
            float x = 0;
            // Each point starts its own contour with one quadratic arc spanning a wavelength. When
            // i+1 is even the control point lies below the level (a trough, since y grows
            // downward); otherwise it lies above (a crest). With EVEN_ODD fill, crest lenses add
            // water above the level, while trough lenses overlap the closed body below and are cut
            // out.
            for (int i = 0; i < topPoints.size(); i++) {
                if (topPoints.size() <= i) {
                    continue;
                }
                x = topPoints.get(i).x;
                wavePath.moveTo(x, waterLevel);
                //交替绘制波谷和波峰
                if ((i + 1) % 2 == 0 && (i + 1) >= 2) {
                    wavePath.quadTo(
                            x + waveLength / 2,
                            (waterLevel + amplitude),
                            x + waveLength,
                            (waterLevel));
                } else {
                    wavePath.quadTo(
                            x + waveLength / 2,
                            (waterLevel - amplitude),
                            x + waveLength,
                            (waterLevel));
                }

            }
            // x holds the last top point. Take width 300: waveLength is 120, waveType is
            // round(2.5) = 3 and there are 13 points, so the last x is 1440 minus a phaseShift
            // below 240. That always passes this check and closes the last contour down to the
            // bottom corners.
            if (x >= width) {
                wavePath.lineTo(width, height);
                wavePath.lineTo(0, height);
                wavePath.lineTo(0, waterLevel);

                wavePath.close();
                canvas.drawPath(wavePath, wavePaint);
            }


            // 下面
            wavePaint.setColor(Color.parseColor("#F35351"));
            // The mirrored wave uses a fixed colour at partial alpha, so the top wave shows
            // through it.
            wavePaint.setAlpha(150);

            for (int i = 0; i < bottomPoints.size(); i++) {
                if (bottomPoints.size() <= i) {
                    continue;
                }
                // The bottom wave drifts right by mirrorPhaseShift, which grows at half the top
                // speed. Its arcs run leftward and are twice as tall because of mirrorScale.
                x = bottomPoints.get(i).x + mirrorPhaseShift;
                mirrorPath.moveTo(x, waterLevel);
                //逻辑同上，
                if ((i + 1) % 2 == 0 && (i + 1) >= 2) {
                    mirrorPath.quadTo(
                            x - waveLength / 2,
                            (waterLevel + amplitude * mirrorScale),
                            x - waveLength,
                            (waterLevel));
                } else {
                    mirrorPath.quadTo(
                            x - waveLength / 2,
                            (waterLevel - amplitude * mirrorScale),
                            x - waveLength,
                            (waterLevel));
                }

            }
            // With width 300 the last bottom point is 300 - 1440 plus a shift below 240, so it is
            // at most -900 and the contour closes along the right edge.
            if (x <= -width) {
                //闭合路径并绘制
                mirrorPath.lineTo(0, height);
                mirrorPath.lineTo(width, height);
                mirrorPath.lineTo(width, waterLevel);

                mirrorPath.close();
                canvas.drawPath(mirrorPath, wavePaint);
            }
            // The transfer mode is cleared before restore so that later draws with wavePaint are
            // not clipped.
            wavePaint.setXfermode(null);
            canvas.restore();

            // 更新进度

            if (progressListener != null) {
                if (!finished && lastProgress != progress) {
                    // The listener fires once per distinct progress value, and the first argument
                    // is true only when progress has reached max.
                    progressListener.onProgress(progress == max, progress, max);
                    lastProgress = progress;
                }
                if (progress == max) {
                    finished = true;
                }
            }


            // 如果完成了，停止动画
            if (finished) {
                finishWave();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Clearing finished lets onDraw resume drawing waves for the new maximum.
     */
    public void setMax(long max) {
        this.max = max;
        finished = false;
    }



    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(long progress) {
        // The opaque background colour is restored here, because resetWave switches the background
        // to the wave colour at alpha 200 when progress completes.
        bgPaint.setColor(bgColor);
        bgPaint.setAlpha(255);

        finished = false;
        // Values above max are clamped. With max 100 and current progress 80, a call with 150
        // becomes 100; if current progress is already 100, the call is ignored.
        if (progress > this.max) {
            if (this.progress >= this.max) {
                return;
            }
            progress = this.max;
        }
        // The wave animator is created lazily here and again after resetWave has cleared it.
        if (waveAnimator == null) {
            startWaveMotion();
        }
        // Ending a running level animation fires its end listener, which snaps waterLevel to
        // fullLevel - levelOffset, so the next step starts from a settled level.
        if (levelAnimator != null && levelAnimator.isRunning()) {
            levelAnimator.end();
        }
        this.progress = progress;
        if(progress == 0){
            reset();
        }
        // Before the first global layout only the value is stored; the layout listener derives the
        // initial level from it.
        if (!ready) {
            return;
        }
        // progressRatio here is the remaining fraction. With max 100 and progress 30 it is 0.7.
        long internal = max - progress;
        if (max < progress) return;

        progressRatio = (float) internal / max;

        startLevelAnimation();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        finished = false;
    }

    /**
     * 设置速率
     *
     * @param speed 速率，只接受慢、正常、快三种取值
     */
    public void setSpeed(float speed) {
        // Only the three current static speeds are accepted; any other value leaves speed and
        // speedLevel untouched.
        if (speed != fastSpeed && speed != normalSpeed && speed != slowSpeed) {
            return;
        }
        if (speed == fastSpeed) {
            speedLevel = fastLevel;
        } else if (speed == slowSpeed) {
            speedLevel = slowLevel;
        } else {
            speedLevel = normalLevel;
        }
        this.speed = speed;
        // Both phases restart at zero, so the new speed takes effect from a clean wave position.
        phaseShift = 0;
        mirrorPhaseShift = 0;

    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
    }

    public void setbgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 动画实现水位上涨效果
     */
    private void animateLevel() {
        // No animation is built once waterLevel is 0 or less, meaning the water already fills the
        // top of the view.
        started = true;
        if (waterLevel > 0) {
            // The animated value runs from 0 to the level delta over 500 ms and is subtracted from
            // startLevel, so the water surface moves up on screen as the value grows.
            levelAnimator = ValueAnimator.ofFloat(0, computeLevelDelta()).setDuration(500);
            levelAnimator.setInterpolator(new LinearInterpolator());
            levelAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Once the animation ends, the level is snapped to the exact target so that
                    // truncation in the animated steps does not accumulate.
                    waterLevel = fullLevel - levelOffset;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float level = (float) animator.getAnimatedValue();
                    float updateLevel = startLevel - level;
                    waterLevel = updateLevel;
                }
            });
            levelAnimator.start();
        }
    }

    /**
     * 计算本次水位需要变化的高度
     */
    private int computeLevelDelta() {
        // fullLevel falls back to height if measureHeight has not set it yet.
        if (fullLevel == 0) {
            fullLevel = height;
        }
        startLevel = waterLevel;
        // Take fullLevel 300 with a remaining ratio of 0.7 and levelOffset 0: the delta is 90,
        // levelOffset becomes 90, and the animation ends at 300 - 90 = 210. If progress then moves
        // to 60, the ratio is 0.4, the delta is 300 - 120 - 90 = 90, and the water ends at 120.
        int levelDelta = (int) (fullLevel - fullLevel * progressRatio - levelOffset);
        levelOffset = fullLevel - progressRatio * fullLevel;
        return levelDelta;
    }

    private void startLevelAnimation() {
        animateLevel();
    }


    private void startWaveMotion() {
        // Each animator update drives the motion through the listener below. The repeat count is
        // infinite, so the motion continues until resetWave ends it.
        waveAnimator = ObjectAnimator.ofFloat(this, "wave", 0, 100).setDuration(100);
        waveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each update moves the top wave by speed pixels and the mirrored wave by half
                // that.
                phaseShift += speed;
                mirrorPhaseShift += speed / 2;
                // The arcs alternate crest and trough, so the pattern repeats every two
                // wavelengths. Wrapping at that distance keeps each arc's parity, and the wave
                // shows no jump.
                if (mirrorPhaseShift >= waveLength * 2) {
                    mirrorPhaseShift = 0;
                }

                if (phaseShift >= waveLength * 2) {
                    phaseShift = 0;
                }
                updatePoints();
                postInvalidate();
            }
        });
        waveAnimator.start();
    }


    /**
     * 初始化路径点的数据，类似闭合路径的起始点
     */
    private void initPoints() {
        // needsInit makes this run once, so later size changes do not rebuild waveLength,
        // amplitude or the speeds.
        if (needsInit) {
            needsInit = false;

            topPoints.clear();
            bottomPoints.clear();
            //波长为宽度的 1/2.5
            waveLength = (float) (width / 2.5);
            //振幅，这里用的高度依赖所选速度
            amplitude = (float) height / getWaveHeight();
            // The water starts at the bottom edge, which is the empty state.
            waterLevel = height;
            // 第一个点x=0,y=高度
            int waveType = Math.round(width / waveLength);
            //偏移的宽度
            int offset = 0;
            //存储路径上的点
            for (int i = 0; i < waveType * 4 + 1; i++) {
                Point point = new Point();
                //Y坐标始终是水面的高度
                point.y = (int) waterLevel;
                //第一个点的位置即是起始点
                if (i == 0) {
                    point.x = offset;
                } else {
                    //其他的点依次向右偏移一个波长
                    offset += waveLength;
                    point.x = offset;
                }
                topPoints.add(point);
            }
            //绘制下边水的点
            offset = (int) width;
            for (int i = 0; i < waveType * 4 + 1; i++) {
                Point point = new Point();
                //Y坐标始终是水面的高度
                point.y = (int) waterLevel;
                //第一个点的位置
                if (i == 0) {
                    point.x = offset;
                } else {
                    //其他的点依次向左偏移一个波长
                    offset -= waveLength;
                    point.x = offset;
                }
                bottomPoints.add(point);
            }
            // Speeds scale with the view width converted to dp, so a 300dp view gets 15 for
            // normal, 7.5 for slow and 30 for fast. Results of zero are replaced by 1, 0.5 and 2.
            normalSpeed = ActivityLauncher.pxToDp(context, width) / 20;
            slowSpeed = normalSpeed / 2;
            fastSpeed = normalSpeed * 2;
            normalSpeed = normalSpeed == 0 ? 1 : normalSpeed;
            slowSpeed = slowSpeed == 0 ? 0.5f : slowSpeed;
            fastSpeed = fastSpeed == 0 ? 2f : fastSpeed;
            // speed is reassigned from speedLevel because the static values have just changed, and
            // the old speed would no longer equal any of them.
            if (speedLevel == slowLevel) {
                speed = slowSpeed;
            } else if (speedLevel == fastLevel) {
                speed = fastSpeed;
            } else {
                speed = normalSpeed;
            }
        }
    }

    /**
     * 完成后结束涨水动画，再停止波动
     */
    private void finishWave() {
        //完成之后，正在运行的动画停止不在执行
        if (levelAnimator != null) {
            // The extra listener makes resetWave run when the level animator reports its end, so
            // the background tint and the wave stop follow the final rise.
            levelAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    resetWave();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            levelAnimator.end();

        } else {
            resetWave();
        }
    }


    private void resetWave() {
        // After completion the background takes the wave colour at alpha 200.
        bgPaint.setColor(waveColor);
        bgPaint.setAlpha(200);
        //完成之后停止波动动画
        if (waveAnimator != null && waveAnimator.isRunning()) {
            // The animator is cleared so that the next setProgress creates a fresh one. When
            // nothing is running, a single redraw is requested instead.
            waveAnimator.end();
            waveAnimator = null;
        } else {
            invalidate();
        }
    }

    // 根据移动距离重新计算波形上的点
    private void updatePoints() {
        topPoints.clear();
        bottomPoints.clear();
        // Amplitude is recomputed on every update because setSpeed may have changed the divisor
        // returned by getWaveHeight.
        amplitude = (float) height / getWaveHeight();
        int waveType = Math.round(width / waveLength);
        //偏移的宽度
        int offset = (int) -phaseShift;
        for (int i = 0; i < waveType * 4 + 1; i++) {
            Point point = new Point();
            //Y坐标始终是水面的高度
            point.y = (int) waterLevel;

            //第一个点的位置即是起始点
            if (i == 0) {
                point.x = offset;
            } else {
                //其他的点依次向右偏移一个波长
                offset += waveLength;
                point.x = offset;
            }
            topPoints.add(point);
        }
        //下边水的点
        offset = (int) width;
        for (int i = 0; i < waveType * 4 + 1; i++) {
            Point point = new Point();
            //Y坐标始终是水面的高度
            point.y = (int) waterLevel;
            //第一个点的位置
            if (i == 0) {
                point.x = offset;
            } else {
                //其他的点依次向左偏移一个波长
                offset -= waveLength;
                point.x = offset;
            }
            bottomPoints.add(point);
        }

    }


    public interface ProgressListener {
        void onProgress(boolean finish, long progress, long max);
    }

    public WaveView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by their index in the styleable: 0 is the background colour, 1
            // is max, 2 is the wave colour and 3 is progress.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView2);
            int bgColor = typedArray.getColor(0, this.bgColor);
            // 波纹颜色
            int waveColor = typedArray.getColor(2, this.waveColor);
            // 波纹最大进度值
            int max = typedArray.getInt(1, (int) this.max);
            // 当前进度值
            int progress = typedArray.getInteger(3, (int) this.progress);
            this.bgColor = bgColor;
            this.waveColor = waveColor;
            this.max = max;
            this.progress = progress;
            // Both colours are then set to fixed values, whatever the attributes held.
            this.waveColor = Color.parseColor("#FF0000");
            this.bgColor = Color.parseColor("#FFFFFF");
            typedArray.recycle();
        }
        // 初始化宽高，默认给dp值，如果MeasureSpec不为 EXACTLY就是用这个默认值，否则就用match_parent 或者固定的dp值
        width = ActivityLauncher.dpToPx(context, 300.0F);
        height = ActivityLauncher.dpToPx(context, 300.0F);
        wavePath = new Path();
        mirrorPath = new Path();

        // EVEN_ODD fill is what turns the overlapping arc contours in onDraw into crests and
        // troughs.
        wavePath.setFillType(Path.FillType.EVEN_ODD);
        mirrorPath.setFillType(Path.FillType.EVEN_ODD);
        this.context = context;
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(1);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setAlpha(40);


        wavePaint = new Paint();
        wavePaint.setColor(waveColor);
        wavePaint.setStrokeWidth(1);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // 在布局结束后做一些初始化工作
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reapplying the current speed here resets both phases after layout.
                setSpeed(speed);
                // Once ready is set, setProgress can animate the level.
                ready = true;
                long max = WaveView2.this.max;
                long progress = WaveView2.this.progress;

                // Here progressRatio is progress over max, and the delta itself becomes the level.
                // With 30 of 100 and fullLevel 300, waterLevel is 300 - 90 = 210. The listener
                // removes itself only in this branch; otherwise it runs again on later layouts.
                if (WaveView2.this.max >= WaveView2.this.progress) {
                    progressRatio = (float) WaveView2.this.progress / WaveView2.this.max;
                    waterLevel = computeLevelDelta();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    started = true;
                }
                lastHeight = height;
                lastWidth = width;
            }
        });
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Only a fixed-size spec changes the width; any other mode keeps the current value, which
        // is the 300dp default on first measure.
        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            width = specSize;
        }
        result = (int) width;
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            height = specSize;
        }
        result = (int) height;
        // Each measure before start puts the water back at the bottom and sets startLevel and
        // fullLevel to the measured height.
        waterLevel = height;
        startLevel = fullLevel = waterLevel;
        return result;
    }

    /**
     * 重置状态
     */
    public void reset() {
        // This returns the water to the bottom and clears the progress bookkeeping; max and the
        // animators are left as they are.
        finished = false;
        //水平面设置位屏幕总高度
        waterLevel = height;
        levelOffset = 0;
        lastProgress = 0;
        progress = 0;
        wavePath.reset();
        mirrorPath.reset();
    }

    private void drawDrawable(Drawable drawable, Canvas canvas) {
        int width = (int) this.width;
        int height = (int) this.height;
        // A fresh bitmap the size of the view is created on every frame, with alpha unless the
        // drawable reports itself opaque.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        canvas.drawBitmap(bitmap, 0, 0, bgPaint);
        // The drawable is stretched to the full view, and its pixels in the layer become the area
        // that the SRC_IN wave paint can fill.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
    }

}
