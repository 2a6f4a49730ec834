public class frameMan
{
	public final byte w=17;		//宽度
	public final byte h=26;		//高度
	public final short R_midX=32;//调整变量,当为真相m_mapX往负方向偏移的值，否则正。
	public final short L_midX=96;//调整变量,当为假相m_mapX往负方向偏移的值，否则正。 
	public final short MidY=83;	//中点
	public final byte max_blood=60;
	public final byte max_magic=76;
	public final byte max_jump=2;	//最大跳次
	public final byte LRSp=8;		//向左右移动时横向的速度
	/**
	 * A negative value moves upward at the start of a jump.
	 */
	public final byte initJump=-20;	//刚开始跳起时纵向的速度(该速度每次减1,也就是出现重力加速度)
	/**
	 * Measured in map units above the head, not in pixels.
	 */
	public final byte canHold=3;	//人物头顶高于canHold个地图单位时，才能进入水中	
	public final byte mapCellCanGo=6;//人抓住攀爬物时时，头部下方mapCellCanGo对应的一行是否能到达
	
	public byte level=0;	//关卡
	/**
	 * Starting at max_jump allows two jumps before the count is reset.
	 */
	public byte canJump=max_jump;	//目前能跳的次数
	public byte jumpKeyUp=1;	//跳键松开后为1,跳起时清0
	public byte face=2;	//人物方向  0左 1右
	public byte frame=0;	//人物状态  0站立 1走路1步 2走路2步 3跳动
	public short x;	//索引X坐标
	public short y;	//索引Y坐标
	public short UDSp=0;		//纵向的速度
	public byte hurt=0;		//=1可受伤,下一级走路步对应的脚=0时不能受伤
	public byte magic=max_magic;		//魔法槽
	public byte blood=max_blood;		//血槽
	public byte pass=0;	//为1时已经过关
	public byte hint=0;	//是否显示提示画面
}
