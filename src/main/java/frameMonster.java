public class frameMonster
{	
	public final byte LRSp=8;		//向左右移动时横向的速度
	/**
	 * Index into monsterSize, so it must stay within that array's bounds.
	 */
	public byte who;	//怪物的种类,对应monsterSize[who]
	public byte w=23;	//宽度
	public byte h=30;	//高度
	public byte face=3;	//方向,0左1右2上3左上4右上
	public byte frame=0;	//   0站立 1走路1步 2走路2步 3待击
	public byte life=0;
	public short UDSp=0;		//纵向的速度
	public byte hurt=0;		//=1可受伤,=0时不能受伤
	public short x;	//索引X坐标
	public short y;	//索引Y坐标
	/**
	 * Set while the man is close to the boss; kept apart from hurt, which gates damage.
	 */
	public boolean near;	//是否靠近人物
	public byte blood;
}
