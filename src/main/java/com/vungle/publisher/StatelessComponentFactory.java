package com.vungle.publisher;

public enum StatelessComponentFactory implements dagger.a.c<StatelessComponent>
{
  /**
   * One shared factory, yet each get still returns a new StatelessComponent.
   */
  INSTANCE;

  @Override
  public final StatelessComponent get() {
    return new StatelessComponent();
  }

  public static dagger.a.c<StatelessComponent> getInstance()
  {
    return INSTANCE;
  }
}
