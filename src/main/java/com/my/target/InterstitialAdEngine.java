/*
 * Plugs the interstitial pipeline into BaseAdEngine. A private config gives the base engine an
 * InterstitialAdResponseProcessor to parse sections, an InterstitialAdResultProcessor to prepare
 * the parsed result, and a StatisticsTracker, and it reports itself as enabled. Instances come
 * only from create, which passes the settings straight to the base constructor.
 */
package com.my.target;

import android.support.annotation.NonNull;

/**
 * Обеспечивает управление загрузкой, процессингом и кешированием интерстискальной рекламы
 */
public final class InterstitialAdEngine extends
        BaseAdEngine<InterstitialAdResult> {

    /**
     * Интерфейс слушателя обработки ответа от серверов
     */
    public interface EngineListener extends BaseAdEngine.EngineListener {
    }

    /**
     * Конфигиратор процессоров
     */
    private static final class EngineConfig implements BaseAdEngine.EngineConfig<InterstitialAdResult> {

        /**
         * Private, so only this engine builds its config.
         */
        private EngineConfig() {

        }

        /**
         * Each call returns a new processor from create, so calls made through this config share
         * no processor instance.
         */
        @Override
        @NonNull
        public SectionProcessor<InterstitialAdResult> getSectionProcessor() {
            return InterstitialAdResponseProcessor.create();
        }

        @Override
        @NonNull
        public ResultProcessor<InterstitialAdResult> getResultProcessor() {
            return InterstitialAdResultProcessor.create();
        }

        /**
         * Always true, so this config never switches interstitial loading off.
         */
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public StatisticsTracker getStatisticsTracker() {
            return StatisticsTracker.create();
        }
    }

    private InterstitialAdEngine(@NonNull AdSettings adSettings) {
        super(new EngineConfig(), adSettings);
    }

    @NonNull
    public static BaseAdEngine<InterstitialAdResult> create(@NonNull AdSettings adSettings) {
        return new InterstitialAdEngine(adSettings);
    }
}
