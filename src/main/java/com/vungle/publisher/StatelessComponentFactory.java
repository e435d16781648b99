/*
 * Enum singleton: getInstance returns INSTANCE, whose get builds a new StatelessComponent without
 * any injection.
 */
package com.vungle.publisher;

public enum StatelessComponentFactory implements dagger.internal.Factory<StatelessComponent>
{
  INSTANCE;

  @Override
  public final StatelessComponent get() {
    return new StatelessComponent();
  }

  public static dagger.internal.Factory<StatelessComponent> getInstance()
  {
    return INSTANCE;
  }
}
