package com.weldedex.zalremex.render;

import android.content.Context;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * <p>가로 슬라이더 클래스</p>
 */
public class HorizontalSlider extends SceneNode {
	
	/**
	 * <p>Position 차이만큼 움직이는 애니메이션을 구현해 놓은 Thumb 구현부</p>
	 */
	public class HorizontalThumb extends TouchButton {
		public float position;
		
		/**
		 * <p>생성자</p>
		 * 
		 * @param sNormal
		 * @param sPressed
		 */
		public HorizontalThumb(Context context, Sprite sNormal, Sprite sPressed) { 
			// The pressed sprite is passed through here, unlike the vertical thumb, so a pressed
			// texture is used if one is given.
			super(context, 0, 0, 0, sNormal, sPressed, null);
		}
		
		/**
		 * <p>텍스쳐 설정</p>
		 * 
		 * @param sNormal
		 * @param sPressed
		 * @param sDisabled
		 */
		@Override
    	public final void setTextures(Sprite sNormal, Sprite sPressed, Sprite sDisabled) {
    		this.textures[0] = sNormal;
    		this.textures[1] = sPressed;
    		this.texture = sDisabled;
    	}

    	/**
    	 * <p>버튼(Thumb)의 상태를 얻는다</p>
    	 * 
    	 * @return
    	 */
		public final ButtonState getState() {
			return this.state;
		}
		
		/**
		 * <p>스무딩</p>
		 * <p>Thumb 의 움직임을 부드럽게 만들기 위해서</p>
		 */
		public final void smoothPosition() {
			// Each call closes half the remaining gap. Example: position 100 and offsetX 0 give
			// 50, 75, 87.5, so the thumb eases in over a few frames.
			offsetX += (position - offsetX) / 2.0f;
		}
		
		/**
		 * <p>터치 이벤트 처리</p>
		 */
		@Override
		public final boolean dispatchTouchEvent(MotionEvent event) {
			// handleTouch runs on every event before TouchButton's own handling. Only ACTION_MOVE
			// and ACTION_UP move the thumb; ACTION_DOWN does not change its position.
			handleTouch(event);
			return super.dispatchTouchEvent(event);
		}
		
		/**
		 * <p>드레그와 릴리즈를 처리</p>
		 * 
		 * @param event
		 */
		protected void handleTouch(MotionEvent event) {
			// 이동
			if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				dragThumb(event.getX(), event.getY());
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				releaseThumb(event.getX());
			}
		}
		
		/**
		 * <p>사용되지 않음</p>
		 */
		@Override
		public final void onTap(float absX, float absY) {
		}
	}
	
	//============================================================
	//==== 멤버 변수              
	//============================================================
	//---- 설정값들
	protected float minValue;
	protected float maxValue;

	/**
	 * Zero until setRange runs. dragThumb and releaseThumb clamp to these values, so setRange must
	 * run before touches are handled.
	 */
	private float leftLimit;
	private float rightLimit;
	private float travel;
	
	// Handy Value
	public float value = 0;
	
	// Sprite
	protected Sprite leftSprite = null;
	protected Sprite leftPressedSprite = null;
	protected Sprite rightSprite = null;
	protected Sprite rightPressedSprite = null;
	protected float leftOffset = -23;
	protected float rightOffset = 24;
	private int reversed = 0;			// 범위가 0 을 포함하면 1
	protected float leftMargin = 100;
	protected float rightMargin = 100;
	
	// Listener
	public HorizontalValueListener valueListener = null;
	// 터치 해제 이벤트 리스너
	public HorizontalValueListener releaseListener = null;

	// Components
	protected HorizontalThumb thumb;

	private float pressLevel;
	private float pressAnim;
	
	protected Sprite[] sprites = new Sprite[2];
			
	//============================================================
	//==== 생성자
	//============================================================
	/**
	 * <p>생성자</p>
	 * <p>스프라이트를 정해서 생성한다</p>
	 * 
	 * @param context
	 * @param left
	 * @param right
	 * @param thumb
	 */
	public HorizontalSlider(Context context, int parentId, Sprite left, Sprite right, Sprite thumb) {
		// Parent
		super(context, parentId);

		// 스프라이트
		sprites[0] = left;
		sprites[1] = right;

		// 세팅
		setLayout(0, 0, 0, 0, 0, 0);
		
		// Thumb(Component)
		this.thumb = createThumb(context, thumb);
		addChild(this.thumb);
		
		// 양 끝 스프라이트 기본값
		leftSprite = RenderView.SPRITE.get(SR.zoom_slider_dec_nor);
		leftPressedSprite = RenderView.SPRITE.get(SR.zoom_slider_dec_tap);
		rightSprite = RenderView.SPRITE.get(SR.zoom_slider_inc_nor);
		rightPressedSprite = RenderView.SPRITE.get(SR.zoom_slider_inc_tap);
	}
	
	/**
	 * <p>왼쪽 스프라이트 세팅</p>
	 * 
	 * @param left
	 * @param leftPressed
	 * @param leftOffset
	 */
	public final void setLeftSprites(int left, int leftPressed, float leftOffset) {
		leftSprite = RenderView.SPRITE.get(left);
		leftPressedSprite = RenderView.SPRITE.get(leftPressed);
		this.leftOffset = leftOffset;
	}
	
	/**
	 * <p>오른쪽 스프라이트 세팅</p>
	 * 
	 * @param right
	 * @param rightPressed
	 * @param rightOffset
	 */
	public final void setRightSprites(int right, int rightPressed, float rightOffset) {
		rightSprite = RenderView.SPRITE.get(right);
		rightPressedSprite = RenderView.SPRITE.get(rightPressed);
		this.rightOffset = rightOffset;
	}
	
	/**
	 * <p>왼쪽 스프라이트 클리어</p>
	 */
	public void clearLeftSprites() {
		leftSprite = null;
		leftPressedSprite = null;
		leftOffset = 0;
	}
	
	/**
	 * <p>오른쪽 스프라이트 클리어</p>
	 */
	public void clearRightSprites() {
		rightSprite = null;
		rightPressedSprite = null;
		rightOffset = 0;
	}
	
	/**
	 * <p>마진 세팅</p>
	 * 
	 * @param margin
	 */
	public final void setMargins(float margin)
	{
		leftMargin = margin;
		rightMargin = margin;
	}
	
	/**
	 * <p>왼쪽 마진 세팅</p>
	 * 
	 * @param margin
	 */
	public final void setLeftMargin(float margin)
	{
		leftMargin = margin;
	}
	
	/**
	 * <p>오른쪽 마진 세팅</p>
	 * 
	 * @param margin
	 */
	public final void setRightMargin(float margin)
	{
		rightMargin = margin;
	}
	
	@Override
	public void drawChildren(GL10 gl, float width, float height) {
		super.drawChildren(gl, width, height);
	}
	
	/**
	 * <p>Thumb 생성</p>
	 * 
	 * @param context
	 * @param sprite
	 * @return
	 */
	protected HorizontalThumb createThumb(Context context, Sprite sprite) {
		return new HorizontalThumb(context, sprite, null);
	}
	
	/**
	 * <p>터치 이벤트 </p>
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * <p>값의 범위를 설정</p>
	 * <p>왼쪽 한계 및 오른쪽 이동가능 거리 설정</p>
	 * 
	 * @param minValue
	 * @param maxValue
	 */
	public final void setRange(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;	
		// Uses the current width and margins, so the size and setMargins must be set before this
		// call. 25 is the thumb image width. Example: width 400 with margins 100 and 100 gives
		// limits -87.5 and 87.5 and travel 175.
		this.leftLimit = -(getWidth() - (leftMargin + rightMargin + 25))/2.0f;	// 25 는 버튼이미지
		this.rightLimit = (getWidth() - (leftMargin + rightMargin + 25))/2.0f;
		this.travel = this.rightLimit - this.leftLimit;
		
		// Set only when the range strictly straddles zero: -100..100 gives 1, and 0..100 gives 0.
		if (this.minValue < 0 && this.maxValue > 0)
			reversed = 1;
		else
			reversed = 0;
	}
	
	/**
	 * <p>값을 설정</p>
	 * 
	 * @param value
	 * @param animate
	 */
	public final void setValue(float value, boolean animate) {
		// Clamped to [minValue, maxValue]. A change of 0.5 or less without animate leaves value
		// and the listener untouched here. The thumb still moves, and drawSelf then brings value
		// up to date.
		if (value < minValue)
			value = minValue;
		else if (value > maxValue)
			value = maxValue;
		
		// 리스너 콜
		if (Math.abs(value-this.value)>0.5f || animate)
		{
			// 값을 설정
			this.value = value;
			// 값을 알림
			if (this.valueListener != null) {
				this.valueListener.onValueChanged(this, value); 	
			}
		}
		
		
		float range = maxValue - minValue;
		float newRange = value-minValue;
		// The axis is inverted: minValue maps to rightLimit and maxValue to leftLimit. Example:
		// range 0..100 and travel 175 place 25 at 87.5 - 43.75 = 43.75. If maxValue equals
		// minValue, this divides by zero.
		this.thumb.position = rightLimit - travel*newRange/range;

		// With animate set, the thumb jumps straight to the target and skips smoothing.
		if(animate)
			thumb.offsetX = thumb.position;
	}
	
	/**
	 * <p>왼쪽 Track 을 그린다</p>
	 * 
	 * @param x
	 * @param y
	 * @param length
	 */
	public void drawLeftTrack(float x, float y, float length) {
		// Track(Sprite)
		if(sprites[0]!=null)
			sprites[0].drawResized(x, y, length);
		else{
			// Default track used when the constructor received no left sprite.
			Sprite sh = RenderView.SPRITE.get(SR.zoom_slider_bar_nor);
			sh.drawResized(x, y, length);
		}
	}
	
	/**
	 * <p>오른쪽 Track 을 드로잉한다</p>
	 * 
	 * @param x
	 * @param y
	 * @param length
	 * @param alpha
	 */
	public void drawRightTrack(float x, float y, float length, float alpha) {
		// Track(Sprite)
		if(sprites[1]!=null)
			sprites[1].drawResizedAlpha(x, y, length, alpha);
		else{
			Sprite sh = RenderView.SPRITE.get(SR.zoom_slider_bar_tap);
			sh.drawResizedAlpha(x, y, length, alpha);
		}
	}
	
	/**
	 * <p>그리기</p>
	 */
	@Override
	public void drawSelf(GL10 gl, float alpha) {
		// Drawing 을 위한 값 Setting (Common)
		float absX = getAbsoluteX();
		float absY = getAbsoluteY();
		
		// Must run before the estimate below, which reads the smoothed offsetX.
		this.thumb.smoothPosition();	// Thumb 위치 보간

		// 슬라이더에서 Thumb 의 위치가 변하면 이벤트를 발생시키도록
		float range = maxValue - minValue;
		// The value is re-derived every frame from the gliding thumb and clamped. Any change over
		// 0.1 updates value and calls valueListener, so the listener fires repeatedly while the
		// thumb moves.
		float newValue = (thumb.offsetX - rightLimit);	// Thumb 의 위치 변화에 따라서..
		float estRange = -newValue;
		float estValue = estRange / travel * range + minValue;
		float est = estValue;
		if (est < minValue)
			est = minValue;
		else if (est > maxValue)
			est = maxValue;
		
		// 현재 값에 크게 차이가 나면
		if (Math.abs(est-this.value)>0.1f)
		{
			this.value = est;
			// 콜백도 불러준다
			if (valueListener!=null)
				valueListener.onValueChanged(this, est);
		}
				
		// Recomputed every frame: 1 only while the thumb is pressed. The pressed overlays take the
		// frame alpha and are otherwise invisible.
		pressLevel = 0;
		float oAlpha = 0;
		
		// Thumb 눌렸을 때
		if (this.thumb.getState() == TouchButton.ButtonState.PRESSED)
		{
			pressLevel = 1;
			oAlpha = 1 * alpha;
		}
		if (reversed == 0)
		{
			// The track spans the full area inside the margins, while travel is 25 shorter.
			// Example: width 400 gives a 200 track and 175 travel.
			float aw = getWidth() - (leftMargin + rightMargin);
			drawLeftTrack(absX - aw/2.0f, absY, aw);
			
			// Sprite (엔드 포인트)
			if(leftSprite!=null)
				leftSprite.drawAt(absX - aw/2 + leftOffset, absY, 1);
			if(rightSprite!=null)
				rightSprite.drawAt(absX + aw/2 + rightOffset, absY, 1);
			
			// Track(Selected)
			drawRightTrack(absX - aw/2.0f, absY, aw, oAlpha);
			
			// Thumb 눌렸을 때
			if(leftPressedSprite!=null)
				leftPressedSprite.drawAt(absX - aw/2 + leftOffset, absY, oAlpha);
			if(rightPressedSprite!=null)
				rightPressedSprite.drawAt(absX + aw/2 + rightOffset, absY, oAlpha);
		}
		else 
		{
			float aw = getWidth() - (leftMargin + rightMargin);
			// track
			if(sprites[0]!=null)
				sprites[0].drawResized(absX - aw/2.0f, absY, aw);
			else{
				Sprite sh = RenderView.SPRITE.get(SR.zoom_slider2_bar_nor_edit);
				sh.drawResized(absX, absY, aw);
			}
			
			// Sprite (엔드 포인트)
			if(leftSprite!=null)
				leftSprite.drawAt(absX - aw/2 + leftOffset, absY, 1);
			if(rightSprite!=null)
				rightSprite.drawAt(absX + aw/2 + rightOffset, absY, 1);
							
			if(sprites[1]!=null)
				sprites[1].drawResizedAlpha(absX - aw/2.0f, absY, aw, oAlpha);
			else{
				Sprite sh = RenderView.SPRITE.get(SR.zoom_slider2_bar_tap);
				sh.drawResizedAlpha(absX, absY, aw, oAlpha);
			}
			
			if(leftPressedSprite!=null)
				leftPressedSprite.drawAt(absX - aw/2 + leftOffset, absY, oAlpha);
			if(rightPressedSprite!=null)
				rightPressedSprite.drawAt(absX + aw/2 + rightOffset, absY, oAlpha);
		}
		
		// Hover Anim // Thumb 누르면 상위 이미지 보이게하는 
		pressAnim = pressAnim + (pressLevel-pressAnim)/10;
		// pressAnim moves a tenth of the way toward pressLevel each frame (0.1, 0.19, 0.271...).
		// The value tip is drawn 24 above the thumb.
		float upAlpha = pressAnim * alpha;	// Pressed 일 때 나오게 하기 위해서
		
		// Value Tip
		onDrawThumb(thumb.getAbsoluteX(), thumb.getAbsoluteY()-24, value, upAlpha);
	}
	

	/**
	 * <p>Thumb, Value Tip 을 그린다</p>
	 * <p>자식 클래스에서 재정의 해서 동작하도록</p>
	 * 
	 * @param x
	 * @param y
	 * @param value
	 * @param alpha
	 */
	public void onDrawThumb(float x, float y, float value, float alpha) { }

	
	/**
	 * <p>Thumb 을 드레그한다</p>
	 * 
	 * @param absX
	 * @param absY
	 */
	public void dragThumb(float absX, float absY) {
		// Measured from the thumb's reference point and negated, then clamped. A touch at smaller
		// x gives a larger position, which setValue maps to a smaller value.
		float dx = -(absX-(getAbsoluteX() + this.thumb.getX()));
		if (dx < leftLimit)
			dx = leftLimit;
		else if (dx > rightLimit)
			dx = rightLimit;
		this.thumb.position = dx;
	}
	
	/**
	 * <p>Thumb 을 놓아줌</p>
	 * 
	 * <p>release 리스너가 있으면 릴리즈시 콜백된다</p>
	 * 
	 * @param absX
	 */
	protected final void releaseThumb(float absX) {
		if (releaseListener!=null)
		{

			// Runs only with a releaseListener. Without one, the thumb stays at the last dragged
			// position. The reported value comes from the smoothed offsetX, not from dx.
			float dx = -(absX-(getAbsoluteX() + this.thumb.getX()));
			if (dx < leftLimit)
				dx = leftLimit;
			else if (dx > rightLimit)
				dx = rightLimit;
			this.thumb.position = dx;
			
			// 값의 변화 콜백
			float newRange = (rightLimit - thumb.offsetX);
			float estRange = maxValue - minValue;
			float rev = minValue + newRange / travel * estRange;
			releaseListener.onValueChanged(this, rev);
		}
	}
	
	/**
	 * <p>Visibility 변화</p>
	 * <p>애니메이션 변화값 등도 초기화 </p>
	 * 
	 * @param visibility
	 * @param immediate
	 */
	@Override
	public void setVisibilityAnimated(Visibility visibility, boolean immediate) {
		// pressAnim is reset so the tip fades in again from zero after a visibility change.
		super.setVisibilityAnimated(visibility, immediate);
		
		// 모션 플래그 관련 초기화
		pressAnim = 0;
	}

	/**
	 * <p>Pressed 상태를 나타냄(Thumb 을 누른 상태)</p>
	 * 
	 * @return 
	 */
	public final boolean isPressed() {
		// Reflects only the thumb state; there is no hold flag here.
		return (this.thumb.getState() == TouchButton.ButtonState.PRESSED) ? true : false;
	}
	
	/**
	 * <p>Thumb 을 얻는다</p>
	 * 
	 * @return Thumb
	 */
	protected final HorizontalThumb getThumb() {
		return thumb;
	}
	
	/**
	 * <p>값의 변경 이벤트를 구현할 리스너</p>
	 */
	public interface HorizontalValueListener {
		public boolean onValueChanged(HorizontalSlider slider, float value);
	}
}
