package com.weldedex.zalremex.render;

import android.content.Context;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * <p>세로 슬라이더 클래스</p>
 * 
 * <p>valueListener: 값의 변경을 알린다</p>
 * <p>releaseListener: 터치가 해제되는 이벤트를 알린다</p>
 * <p>setValueFull: 눌림 상태를 유지하도록 값을 설정한다(isPressed 에 반영)</p>
 */
public class VerticalSlider extends SceneNode {

	/**
	 * <p>Position 차이만큼 움직이는 애니메이션을 구현해 놓은 Thumb 구현부</p>
	 */
	public class VerticalThumb extends TouchButton {
		public float position;
		
		/**
		 * <p>생성자</p>
		 * <p>Pressed 스프라이트는 null 로 처리</p>
		 * 
		 * @param sNormal
		 * @param sPressed
		 */
		public VerticalThumb(Context context, Sprite sNormal, Sprite sPressed) { 
			// The pressed sprite argument is ignored; the thumb never gets a pressed texture here.
			super(context, 0, 0, 0, sNormal, null, null);	// Pressed NULL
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
    	 * <p>스케일이 0 이면 눌리지 않도록 함</p>
    	 * 
    	 */
		@Override
		public final boolean contains(float x, float y) {
			// Scale 체크를 위해 추가한 로직
			if(VerticalSlider.this.scale == 0){	//스케일이 0 이면 눌리지 않도록
				return false;
			}
			
			return super.contains(x, y);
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
			// Halves the remaining gap each frame. Example: position 80 and offsetY 0 give 40, 60,
			// 70.
			offsetY += (position - offsetY) / 2.0f;
		}
		
		/**
		 * <p>터치 이벤트 처리</p>
		 */
		@Override
		public final boolean dispatchTouchEvent(MotionEvent event) {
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
				dragThumb(event.getY());
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				float absY = event.getY();
				releaseThumb(absY);
			}
		}
		
		/**
		 * <p>사용되지 않음</p>
		 */
		@Override
		public final void onTap(float absX, float absY) {
		}

		@Override
		public final void drawSelf(GL10 gl, float alpha) {
			// The thumb fades with the slider scale; at scale 0 it is fully transparent.
			alpha = alpha * VerticalSlider.this.scale;
			super.drawSelf(gl, alpha);			
		}
	}

	//============================================================
	//==== 멤버 변수              
	//============================================================
	//---- 설정값들
	protected float minValue;
	protected float maxValue;

	
	protected float topLimit;
	protected float bottomLimit;
	protected float travel;
	
	// Handy Value
	protected float value = 0;
	
	// Sprite
	protected Sprite topSprite = null;
	protected Sprite topPressedSprite = null;
	protected Sprite bottomSprite = null;
	protected Sprite bottomPressedSprite = null;
	
	protected float topOffset = -23;
	protected float bottomOffset = 24;
	
	protected int reversed = 0;			// 범위가 0 을 포함하면 1
	
	protected float topMargin = 100;
	protected float bottomMargin = 100;
	
	// 리사이징을 위한 변수
	protected float scale = 1.0f;
	
	// Listener
	public VerticalValueListener valueListener = null;
	// 터치 해제 이벤트 리스너
	private VerticalValueListener releaseListener = null;
	
	// 눌림상태를 유지하는 플래그 (setValueFull)
	private boolean keepPressed = false; 

	
	// Components
	protected VerticalThumb thumb;

	
	protected float pressLevel;
	protected float pressAnim;
	
	protected Sprite[] sprites = new Sprite[2];
			
	//============================================================
	//==== 생성자
	//============================================================
	/**
	 * <p>생성자</p>
	 * <p>스프라이트를 정해서 생성한다</p>
	 * 
	 * @param context
	 * @param top
	 * @param bottom
	 * @param thumb
	 */
	public VerticalSlider(Context context, int parentId, Sprite top, Sprite bottom, Sprite thumb) {
		// Parent
		super(context, parentId);

		// 스프라이트
		sprites[0] = top;
		sprites[1] = bottom;

		// 세팅
		setLayout(0, 0, 0, 0, 0, 0);
		
		// Thumb(Component)
		this.thumb = createThumb(context, thumb);
		addChild(this.thumb);
		
		// Default end caps. Offsets keep their initial -23 and 24 until setTopSprites or
		// setBottomSprites changes them.
		topSprite = RenderView.SPRITE.get(SR.zoom_slider_inc_nor);
		topPressedSprite = RenderView.SPRITE.get(SR.zoom_slider_inc_tap);
		bottomSprite = RenderView.SPRITE.get(SR.zoom_slider_dec_nor);
		bottomPressedSprite = RenderView.SPRITE.get(SR.zoom_slider_dec_tap);
	}

	/**
	 * <p>상단 스프라이트 세팅</p>
	 */
	public final void setTopSprites() {
		topSprite = RenderView.SPRITE.get(SR.zoom_slider3_inc_nor);
		topPressedSprite = RenderView.SPRITE.get(SR.zoom_slider3_inc_nor);
		
		// 상단 핸들러 위치
		topOffset = -20;
	}
	
	/**
	 * <p>하단 스프라이트 세팅</p>
	 */
	public final void setBottomSprites() {
		bottomSprite = RenderView.SPRITE.get(SR.zoom_slider3_dec_nor);
		bottomPressedSprite = RenderView.SPRITE.get(SR.zoom_slider3_dec_nor);
		
		// 하단 핸들러 위치
		bottomOffset = 24;
	}
	
	/**
	 * <p>상단 스프라이트 클리어</p>
	 */
	public final void clearTopSprites() {
		topSprite = null;
		topPressedSprite = null;
		
		// 상단 핸들러 위치
		topOffset = 0;
	}
	
	/**
	 * <p>하단 스프라이트 클리어</p>
	 */
	public final void clearBottomSprites() {
		bottomSprite = null;
		bottomPressedSprite = null;
		
		// 하단 핸들러 위치
		bottomOffset = 0;
	}
	
	/**
	 * <p>마진 세팅</p>
	 * 
	 * @param margin
	 */
	public final void setMargins(float margin)
	{
		topMargin = margin;
		bottomMargin = margin;
	}
		
	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		super.drawChildren(gl, width, height);
	}
	
	/**
	 * <p>Thumb 생성</p>
	 * 
	 * @param context
	 * @param sprite
	 * @return
	 */
	public VerticalThumb createThumb(Context context, Sprite sprite) {
		return new VerticalThumb(context, sprite, null);
	}
	
	/**
	 * <p>터치 이벤트 - Thumb 로 전달되어 처리됨</p>
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * <p>값의 범위를 설정</p>
	 * <p>top 한계 및 하단 이동가능 거리 설정</p>
	 * 
	 * @param minValue
	 * @param maxValue
	 */
	public void setRange(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;	
		// Reads the current height and margins, so the size and setMargins must come first. 25 is
		// the thumb image. Example: height 400 and margins 100 and 100 give limits -87.5 and 87.5
		// and travel 175.
		this.topLimit = -(getHeight() - (topMargin + bottomMargin + 25))/2.0f;	// 25 는 버튼이미지
		this.bottomLimit = (getHeight() - (topMargin + bottomMargin + 25))/2.0f;
		this.travel = this.bottomLimit - this.topLimit;
		
		// reversed is 1 only when minValue < 0 < maxValue. It selects drawReversedTrack.
		if (this.minValue < 0 && this.maxValue > 0)
			reversed = 1;
		else
			reversed = 0;
	}
	
	/**
	 * <p>최대값 구하기</p>
	 * 
	 * @return
	 */
	public final float getMax() {
		return maxValue;
	}
	
	/**
	 * <p>최소값 구하기</p>
	 * 
	 * @return
	 */
	public final float getMin() {
		return minValue;
	}
	
	/**
	 * <p>값</p>
	 * @return
	 */
	public final float getValue() {
		return value;
	}
	
	/**
	 * <p>값 설정(인터페이스)</p>
	 * 
	 * @param value
	 * @param animate
	 */
	public final void setValue(float value, boolean animate) {
		// Clamped to the range. Changes of 0.5 or less without animate neither store value nor
		// notify, but the thumb still moves and drawSelf syncs value later.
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
		// minValue maps to topLimit and maxValue to bottomLimit. Example: range 0..100 and travel
		// 175 put 50 at 0. Equal min and max divide by zero.
		this.thumb.position = topLimit + travel*newRange/range;
		
		// With animate set, the thumb jumps straight to the target and skips smoothing.
		if(animate)
			thumb.offsetY = thumb.position;
	}

	/**
	 * <p>값 설정(인터페이스)</p>
	 * <p>setValue 와 비슷하나, 리스너를 부르지 않고 눌림 상태 유지 여부를 설정한다</p>
	 * 
	 * @param value
	 * @param animate
	 * @param isPressed
	 */
	public final void setValueFull(float value, boolean animate, boolean isPressed) 
	{
		if (value < minValue)
			value = minValue;
		else if (value > maxValue)
			value = maxValue;
		
		float range = maxValue - minValue;
		float newRange = value-minValue;
		this.thumb.position = topLimit + travel*newRange/range;

		// Neither value nor the listener is touched here. drawSelf updates both as the thumb
		// glides, and isPressed stays true until the thumb settles.
		this.keepPressed = isPressed;
		
		if(animate)
			thumb.offsetY = thumb.position;
	}
	
	/**
	 * <p>값 설정(인터페이스), 조용한 것</p>
	 * 
	 * @param value
	 * @param animate
	 */
	public final void setValueQuiet(float value, boolean animate)
	{
		// Same as setValueFull, but the pressed hold is never started.
		setValueFull(value, animate, false);
	}

	/**
	 * <p>그리기</p>
	 */
	@Override
	public void drawSelf(GL10 gl, float alpha) {
		// Drawing 을 위한 값 Setting (Common)
		float absX = getAbsoluteX();
		float absY = getAbsoluteY();
		
		this.thumb.smoothPosition();	// Thumb 위치 보간

		// 슬라이더에서 Thumb 의 위치가 변하면 이벤트를 발생시키도록
		float range = maxValue - minValue;

		// This is the exact inverse of setValue's mapping. Example: offsetY 0, topLimit -87.5,
		// travel 175 and range 0..100 give 50. The result is clamped to the range.
		float newValue = (thumb.offsetY - topLimit);	// Thumb 의 위치 변화에 따라서..
		float estRange = newValue;
		float estValue = estRange / travel * range + minValue;
		float est = estValue;
		if (est < minValue)
			est = minValue;
		else if (est > maxValue)
			est = maxValue;
		
		// 현재 값에 크게 차이가 나면
		if (Math.abs(est-this.value)>0.1f)
		{
			// While the thumb still moves more than 0.1 per frame, value follows it and the
			// listener fires. Once it settles, the else branch clears keepPressed.
			this.value = est;
			// 콜백도 불러준다
			if (valueListener!=null)
				valueListener.onValueChanged(this, est);
		}
		else
		{
			// 값이 따라오면 눌림 유지 해제
			keepPressed = false;
		}
		
		pressLevel = 0;
		float oAlpha = 0;
		// Thumb 눌렸을 때
		if (this.thumb.getState() == TouchButton.ButtonState.PRESSED)
		{
			pressLevel = 1;
			oAlpha = 1 * alpha;
		}
		
		// Pressed overlays fade with scale. upAlpha below does the same.
		oAlpha *= scale;
		// The track spans the full area inside the margins, while thumb travel is 25 shorter.
		float aw = getHeight() - (topMargin + bottomMargin);
		if (reversed == 0)
			drawNormalTrack(absX, absY, aw, oAlpha);
		else 
			drawReversedTrack(absX, absY, aw, oAlpha);
		
		
		// Hover Anim // Thumb 누르면 상위 이미지 보이게하는 
		pressAnim = pressAnim + (pressLevel-pressAnim)/10;
		float upAlpha = pressAnim * alpha * scale;	// Pressed 일 때 나오게 하기 위해서
		
		// Value Tip
		onDrawThumb(thumb.getAbsoluteX() - 40, thumb.getAbsoluteY(), value, upAlpha);
	}
	
	/**
	 * <p>Track 과 양 끝 스프라이트를 그린다 (범위가 0 을 포함하지 않을 때)</p>
	 */
	public void drawNormalTrack(float x, float y, float height, float alpha) {
		// Track(Sprite)
		if(sprites[0]!=null)
			sprites[0].drawStretchedFrame(x, y - height/2.0f, height, scale);
		else{
			Sprite tmpSprite = RenderView.SPRITE.get(SR.zoom_slider_bar_v_nor);
			tmpSprite.drawStretchedFrame(x, y - height/2.0f, height, scale);
		}

		// Sprite (엔드 포인트)
		if(topSprite!=null)
			topSprite.drawAt(x, y - height/2.0f + topOffset, scale);
		if(bottomSprite!=null)
			bottomSprite.drawAt(x, y + height/2.0f + bottomOffset, scale);
		
		// Track(Selected)
		if(sprites[1]!=null)
			sprites[1].drawStretchedFrame(x, y - height/2.0f, height, alpha);
		else{
			Sprite tmpSprite = RenderView.SPRITE.get(SR.zoom_slider_bar_v_tap);
			tmpSprite.drawStretchedFrame(x, y - height/2.0f, height, alpha);
		}
		
		// Thumb 눌렸을 때
		if(topPressedSprite!=null)
			topPressedSprite.drawAt(x, y - height/2.0f + topOffset, alpha);
		if(bottomPressedSprite!=null)
			bottomPressedSprite.drawAt(x, y + height/2.0f + bottomOffset, alpha);
	}

	/**
	 * <p>Track 과 양 끝 스프라이트를 그린다 (범위가 0 을 포함할 때)</p>
	 */
	public void drawReversedTrack(float x, float y, float height, float alpha) {
		// Track(Sprite)
		if(sprites[0]!=null)
			sprites[0].drawStretchedFrame(x, y - height/2.0f, height, scale);
		else{
			Sprite tmpSprite = RenderView.SPRITE.get(SR.zoom_slider2_bar_nor_edit);
			tmpSprite.drawStretchedFrame(x, y, height, scale);
		}
		
		// 안눌렸을 때에 Picking 영역 Sprite
		if(topSprite!=null)
			topSprite.drawAt(x, y - height/2.0f + topOffset, scale);
		if(bottomSprite!=null)
			bottomSprite.drawAt(x, y + height/2.0f + bottomOffset, scale);
		
		// Track(Selected)
		if(sprites[1]!=null)
			sprites[1].drawStretchedFrame(x, y - height/2.0f, height, alpha);
		else{
			Sprite tmpSprite = RenderView.SPRITE.get(SR.zoom_slider2_bar_tap);
			tmpSprite.drawStretchedFrame(x, y, height, alpha);
		}
		
		// 눌렸을 때 Picking 영역 Sprite
		if(topPressedSprite!=null)
			topPressedSprite.drawAt(x, y - height/2.0f + topOffset, alpha);
		if(bottomPressedSprite!=null)
			bottomPressedSprite.drawAt(x, y + height/2.0f + bottomOffset, alpha);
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
	 * @param absY
	 */
	protected final void dragThumb(float absY) {
		// Offset from the thumb's reference point, negated, then clamped to [topLimit,
		// bottomLimit].
		float dy = -(absY-(getAbsoluteY() + this.thumb.getY()));
		if (dy < topLimit)
			dy = topLimit;
		else if (dy > bottomLimit)
			dy = bottomLimit;
		this.thumb.position = dy;
	}
	
	/**
	 * <p>Thumb 을 놓아줌</p>
	 * 
	 * <p>release 리스너가 있으면 릴리즈시 콜백된다</p>
	 * 
	 * @param absY
	 */
	public void releaseThumb(float absY) {
		if (releaseListener!=null)
		{
			// Runs only with a releaseListener; otherwise the last drag position stands. The
			// reported value comes from the thumb's current offset, not from dy.
			float dy = -(absY-(getAbsoluteY() + this.thumb.getY()));
			if (dy < topLimit)
				dy = topLimit;
			else if (dy > bottomLimit)
				dy = bottomLimit;
			this.thumb.position = dy;
			
			// 값의 변화 콜백
			float newRange = (thumb.offsetY - topLimit);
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
		// pressAnim is reset so the value tip fades in from zero after a visibility change.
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
		//thumb가 눌린상태이거나, 눌림 상태를 유지하도록 설정되어 아직 값이 따라오고 있는 상태일때
		return (this.thumb.getState() == TouchButton.ButtonState.PRESSED) || keepPressed;
	}
	
	/**
	 * <p>값의 변경 이벤트를 구현할 리스너</p>
	 */
	public interface VerticalValueListener {
		public boolean onValueChanged(VerticalSlider slider, float value);
	}
	
	// 리사이징을 위한 스케일
	public final float getScale(){
		return this.scale;
	}
	/**
	 * Scale affects hit testing, thumb alpha, track frames, overlays and the tip. 0 hides the
	 * slider and disables touch on the thumb.
	 */
	public final void setScale(float scale){
		this.scale = scale; 
	}
}
