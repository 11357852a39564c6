/*
 * Base for each game screen: keeps the Game it was built with; subclasses supply per-frame update
 * and present plus the lifecycle hooks.
 */
package net.syvator.android.framework;

public abstract class Screen 
{
    protected final Game game;

    public Screen(Game game) 
    {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
}
