/*
 * Adds lifecycle logging to RxJava 2 streams of each kind by wrapping the receiver in side-effect
 * operators, one per selected WhatToLog kind that the stream type supports. Each overload walks
 * the set, replaces its running stream with a newly wrapped one, and returns the outermost. Every
 * event is written at info level through the given logger, prefixed with the tag.
 */
package com.ralvolix.logger.utils

import com.ralvolix.logger.local.Logger.LoggerWithTag
import com.ralvolix.logger.utils.WhatToLog.*
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.EnumSet
import org.reactivestreams.Subscription

fun <T> Observable<T>.logLifecycle(log: LoggerWithTag, tag: String = "Observable", whatToLogSet: EnumSet<WhatToLog> = EnumSet.allOf(
    WhatToLog::class.java)): Observable<T> {
    // The chain starts as the receiver, so an empty set returns it unchanged.
    var acc = this
    // EnumSet iterates in declaration order, so NEXT is always wrapped first and innermost,
    // whatever order the caller built the set in.
    whatToLogSet.forEach {
        when(it) {
            NEXT -> {
                // With the default tag and an item of 5, this writes "Observable onNext: 5".
                acc = acc.doOnNext { log.i("$tag onNext: $it") }
            }
            ERROR -> {
                // The throwable goes as a separate argument to log.i, and the message text itself
                // holds no error detail.
                acc = acc.doOnError { log.i("$tag onError", it) }
            }
            COMPLETE -> {
                acc = acc.doOnComplete { log.i("$tag onComplete") }
            }
            SUBSCRIBE -> {
                acc = acc.doOnSubscribe { log.i("$tag onSubscribe") }
            }
            DISPOSE -> {
                acc = acc.doOnDispose { log.i("$tag onDispose") }
            }
            else -> {
            }
        }
    }
    // The operators only add side effects; items and errors pass through unchanged, and nothing is
    // logged until something subscribes.
    return acc
}

/**
 * This overload has no DISPOSE or SUCCESS case, so those kinds fall to else and log nothing.
 */
fun <T> Flowable<T>.logLifecycle(log: LoggerWithTag, tag: String = "Flowable", whatToLogSet: EnumSet<WhatToLog> = EnumSet.allOf(
    WhatToLog::class.java)): Flowable<T> {
    var acc = this
    whatToLogSet.forEach {
        when(it) {
            NEXT -> {
                acc = acc.doOnNext { log.i("$tag onNext: $it") }
            }
            ERROR -> {
                acc = acc.doOnError { log.i("$tag onError", it) }
            }
            COMPLETE -> {
                acc = acc.doOnComplete { log.i("$tag onComplete") }
            }
            SUBSCRIBE -> {
                // The Subscription parameter is named only to fix the lambda's type and is not
                // used.
                acc = acc.doOnSubscribe { it: Subscription -> log.i("$tag onSubscribe") }
            }
            else -> {
            }
        }
    }
    return acc
}

/**
 * NEXT and COMPLETE do not apply here and are skipped; the single value is logged as onSuccess.
 */
fun <T> Single<T>.logLifecycle(log: LoggerWithTag, tag: String = "Single", whatToLogSet: EnumSet<WhatToLog> = EnumSet.allOf(
    WhatToLog::class.java)): Single<T> {
    var acc = this
    whatToLogSet.forEach {
        when(it) {
            SUCCESS -> {
                acc = acc.doOnSuccess { log.i("$tag onSuccess: $it") }
            }
            ERROR -> {
                acc = acc.doOnError { log.i("$tag onError", it) }
            }
            SUBSCRIBE -> {
                acc = acc.doOnSubscribe { log.i("$tag onSubscribe") }
            }
            DISPOSE -> {
                acc = acc.doOnDispose { log.i("$tag onDispose") }
            }
            else -> {
            }
        }
    }
    return acc
}

/**
 * A Maybe ends either with a value or with an empty completion, so both SUCCESS and COMPLETE are
 * logged; NEXT is skipped.
 */
fun <T> Maybe<T>.logLifecycle(log: LoggerWithTag, tag: String = "Maybe", whatToLogSet: EnumSet<WhatToLog> = EnumSet.allOf(
    WhatToLog::class.java)): Maybe<T> {
    var acc = this
    whatToLogSet.forEach {
        when(it) {
            SUCCESS -> {
                acc = acc.doOnSuccess { log.i("$tag onSuccess: $it") }
            }
            ERROR -> {
                acc = acc.doOnError { log.i("$tag onError", it) }
            }
            COMPLETE -> {
                acc = acc.doOnComplete { log.i("$tag onComplete") }
            }
            SUBSCRIBE -> {
                acc = acc.doOnSubscribe { log.i("$tag onSubscribe") }
            }
            DISPOSE -> {
                acc = acc.doOnDispose { log.i("$tag onDispose") }
            }
            else -> {
            }
        }
    }
    return acc
}

/**
 * With no items to emit, NEXT and SUCCESS are skipped here.
 */
fun Completable.logLifecycle(log: LoggerWithTag, tag: String = "Completable", whatToLogSet: EnumSet<WhatToLog> = EnumSet.allOf(
    WhatToLog::class.java)): Completable {
    var acc = this
    whatToLogSet.forEach {
        when(it) {
            ERROR -> {
                acc = acc.doOnError { log.i("$tag onError", it) }
            }
            COMPLETE -> {
                acc = acc.doOnComplete { log.i("$tag onComplete") }
            }
            SUBSCRIBE -> {
                acc = acc.doOnSubscribe { log.i("$tag onSubscribe") }
            }
            DISPOSE -> {
                acc = acc.doOnDispose { log.i("$tag onDispose") }
            }
            else -> {
            }
        }
    }
    return acc
}
