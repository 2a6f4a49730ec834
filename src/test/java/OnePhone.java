/*
 * Every test gets a new Phone, with game and man taken from it once, and After closes it unless
 * the test already ended the MIDlet.
 */
import org.junit.After;
import org.junit.Before;

/** A fresh MIDlet for each test, ended after it. */
public abstract class OnePhone
{
	protected Phone phone;
	protected frameCanvas game;
	protected frameMan man;

	@Before
	public void start() throws Exception
	{
		phone = new Phone();
		game = phone.canvas;
		man = phone.man;
	}

	@After
	public void stop() throws Exception
	{
		if (!phone.destroyed()) phone.close();
	}
}
