/*
 * Static helpers that build BigDecimal parse errors, turn a request's checksum header attribute
 * into a ChecksumConfig, finish an undispatched coroutine block against its parent job, and do
 * null-tolerant string work. The companion also picks a logging backend on the first getLogger
 * call and caches it in loggerFactory. Later calls skip the probing and delegate to the cached
 * factory. Concrete subclasses act as those factories by creating loggers, connectors and
 * responders.
 */
package app.common

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import algorithms.ChecksumInput
import algorithmregistry.ChecksumInputMap
import algorithmregistry.ChecksumInputs
import checksumconfig.ChecksumConfig
import checksumconfig.ChecksumConfigBuilder
import checksums.ChecksumHeader
import delays.SplashDelay
import errors.ErrorLog
import headers.ChecksumUtils
import jobs.DispatchFailure
import jobs.FailedState
import jobs.JobStates
import jobs.OwnedCancellationException
import com.fasterxml.jackson.core.io.BigDecimalParser
import request.AttributeMap
import request.RequestKeys
import responders.ResponderResult
import scopes.ScopedCoroutine
import splash.ConnectorType
import splash.ResponderType
import splash.SplashDelayRunnable
import java.io.File
import java.math.BigDecimal
import java.util.Locale
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.min

abstract class CommonUtils() {

	/**
	 * The kind argument is ignored; it only delegates to the no-argument constructor.
	 */
	constructor(kind: Int) : this()

	companion object {

		// Set by getLogger on first use; volatile so that a factory written by one thread is
		// visible to the others.
		@JvmField
		@Volatile
		var loggerFactory: CommonUtils? = null
		// Cleared by isLayoutSuppressed once suppressLayout proves missing below API 29, so later
		// calls skip the attempt.
		@JvmField
		var reflectionEnabled : Boolean = true

		@JvmStatic
		fun invalidBigDecimal(e: RuntimeException, value: String): NumberFormatException {
			val message = e.message ?: "Not a valid number representation"
			// Values up to 1000 chars are quoted whole; a 1500-char value shows only its first
			// 1000 chars, followed by "(truncated to 1000 chars (from 1500))".
			val desc =
				if (value.length <= 1000) "\"$value\""
				else String.format("\"%s\" (truncated to %d chars (from %d))", value.substring(
					0, 1000),
					1000, value.length
				)
			return NumberFormatException("Value $desc can not be deserialized as `java.math.BigDecimal`, reason:  $message")
		}

		@JvmStatic
		fun invalidBigDecimalChars(
			e: RuntimeException,
			value: CharArray,
			offset: Int,
			len: Int
		): NumberFormatException {
			val message = e.message ?: "Not a valid number representation"
			// Reads len chars starting at offset; above 1000 it shows only the first 1000 chars
			// from offset and notes the full len.
			val desc =
				if (len <= 1000) "\"" + String(value, offset, len) + "\""
				else String.format("\"%s\" (truncated to %d chars (from %d))", String(
					value, offset,
					1000
				), 1000, len
				)
			return NumberFormatException("Value $desc can not be deserialized as `java.math.BigDecimal`, reason:  $message")
		}

		@JvmStatic
		fun buildChecksumConfig(attributes: AttributeMap): ChecksumConfig? {
			// Returns null when the attributes hold no checksum header; a present value is cast to
			// ChecksumHeader.
			val checksumOption = attributes.getOrNull(RequestKeys.CHECKSUM_HEADER) as ChecksumHeader? ?: return null
			val responseChecksum = checksumOption.algorithm
			// Header name is the prefix plus the lowercased algorithm, so "SHA256" gives
			// "x-amz-checksum-sha256"; a null algorithm leaves the name null.
			val responseHeaderNames: String? = responseChecksum?.let {
				ChecksumUtils.DEFAULT
				"x-amz-checksum-" + toLowerEnglish(it)
			}

			return ChecksumConfig(ChecksumConfigBuilder().apply {
				ChecksumInputs.DEFAULT
				// Looks the algorithm up by its US upper-case name, so "sha256" and "SHA256" hit
				// the same entry; an unknown name gives null.
				algorithm = responseChecksum?.let {
					ChecksumInputMap.BY_NAME[it.uppercase(Locale.US)] as ChecksumInput?
				}
				headerName = responseHeaderNames
				// No expected checksum value is set here; validation mode and the required flag
				// are copied from the header.
				checksumValue = null
				validationMode = checksumOption.validationMode
				checksumRequired = checksumOption.checksumRequired
			})
		}

		// Runs the block undispatched in the parent coroutine and returns its completed state or the suspension marker.
		@JvmStatic
		fun runWithSuspend(
			parent: ScopedCoroutine,
			mustThrow: Boolean,
			parentScope: ScopedCoroutine,
			block: Function2<*, *, *>
		): Any? {

			// A DispatchFailure is reported to parent and its original cause rethrown. Any other
			// throwable becomes a FailedState result, so it goes through parent completion instead
			// of escaping.
			val result: Any? = try {
				(block as Function2<Any?, Any?, *>).invoke(parentScope, parent)
			} catch (e: DispatchFailure) {
				val cause = e.originalCause
				parent.handleDispatchFailure(FailedState(cause, false))
				throw cause
			} catch (e: Throwable) {
				FailedState(e, false)
			}

			// A suspended block leaves parent untouched and hands the marker back to the caller.
			if (result === COROUTINE_SUSPENDED) {
				return COROUTINE_SUSPENDED
			}
			// When makeCompleting gives JobStates.PENDING, the call also reports suspension, and
			// afterCompletion is not run.
			val completedState: Any? = parent.makeCompleting(result)
			if (completedState === JobStates.PENDING) {
				return COROUTINE_SUSPENDED
			}
			parent.afterCompletion()

			// A failed final state is thrown. The exception is when mustThrow is false and the
			// failure is an OwnedCancellationException owned by this parent: then the block's own
			// result is returned, or its cause is thrown if the block itself failed.
			if (completedState is FailedState) {
				if (!mustThrow) {
					val failure = completedState.cause
					if (failure is OwnedCancellationException && failure.owner === parent) {
						if (result is FailedState) {
							throw result.cause
						}
						return result
					}
				}
				throw completedState.cause
			}

			// On success the completed state is unboxed before it is returned.
			return JobStates.unbox(completedState)
		}

		@JvmStatic
		fun isLayoutSuppressed(viewGroup: ViewGroup, layoutSuppressed: Boolean) {
			// From API 29 suppressLayout is called directly.
			if(Build.VERSION.SDK_INT >= 29) {
				viewGroup.suppressLayout(layoutSuppressed)
			} else {
				// Below API 29 the call is still tried while reflectionEnabled holds; the first
				// NoSuchMethodError clears the flag, so later calls do nothing.
				if(reflectionEnabled) {
					try {
						viewGroup.suppressLayout(layoutSuppressed)
					} catch(e: NoSuchMethodError) {
						reflectionEnabled = false
					}
				}
			}
		}

		@JvmStatic
		fun eventTypeName(value: Int): String {
			// Unlisted codes, including 10, come back in brackets, so 10 gives "[10]".
			return when (value) {

				1 -> "START_ELEMENT"
				2 -> "END_ELEMENT"
				3 -> "PROCESSING_INSTRUCTION"
				4 -> "CHARACTERS"
				5 -> "COMMENT"
				6 -> "SPACE"
				7 -> "START_DOCUMENT"
				8 -> "END_DOCUMENT"
				9 -> "ENTITY_REFERENCE"
				11 -> "DTD"
				12 -> "CDATA"
				else -> "[$value]"
			}
		}

		@JvmStatic
		fun trimOrNull(s: String?): String? {
			return s?.trim()
		}

		@JvmStatic
		fun toLowerEnglish(s: String?): String? {
			// A fixed English locale keeps the result independent of the device locale, for
			// example Turkish rules for the letter I.
			return s?.lowercase(Locale.ENGLISH)
		}

		@JvmStatic
		fun replaceLimited(
			value: String?, maxCount: Int,
			target: String?, replacement: String?
		): String? {
			var count: Int = maxCount
			// Returns value unchanged if value or target is null or empty, if replacement is null,
			// or if maxCount is 0. A negative maxCount never decrements to zero, so it means no
			// limit.
			if (isEmpty(value) || isEmpty(target) || replacement == null || count == 0) {
				return value
			}
			var start = 0
			var end: Int = value?.let { target?.let { value.indexOf(target, start) } } ?: -1
			if (end == -1) {
				return value
			}
			val replLength: Int = target!!.length
			// Reserves extra capacity only for replacements longer than target. For example, "a"
			// to "abc" with count 3 reserves 2*3 = 6 chars; an unlimited count uses a factor of
			// 16, and large counts are capped at 64.
			var increase: Int = replacement.length - replLength
			increase = if (increase < 0) 0 else increase
			increase *= if (count < 0) 16 else min(count, 64)
			val buf = StringBuilder(value!!.length + increase)
			// Copies the text before each match, then the replacement, and resumes after the
			// match, so matches never overlap: replaceLimited("aaa", 2, "a", "b") gives "bba".
			while (end != -1) {
				buf.append(value, start, end).append(replacement)
				start = end + replLength
				if (--count == 0) {
					break
				}
				end = value.indexOf(target, start)
			}
			// Appends the remaining tail after the last replaced match.
			buf.append(value, start, value.length)
			return buf.toString()
		}

		@JvmStatic
		fun replaceEach(text: String?, searchList: Array<String?>, replacementList: Array<String?>): String? {

			// Null or empty text is returned as is, even if the arrays differ in length.
			if (isEmpty(text)) {
				return text
			}

			val searchLength: Int = searchList.size
			val replacementLength: Int = replacementList.size

			// When the array lengths differ, the mismatch is reported to ErrorLog and null is
			// returned instead of text.
			if (searchLength != replacementLength) {
				ErrorLog.report("Search and Replace array lengths don't match: $searchLength vs $replacementLength")
				return null
			}

			// Marks pairs with no match left at or after the current position, so they are never
			// searched again.
			val noMoreMatchesForReplIndex = BooleanArray(searchLength)

			var textIndex = -1
			var replaceIndex = -1
			var tempIndex: Int

			// Finds the earliest match of any usable pair; on a tie the lower index wins because
			// the comparison is strict.
			for (i in 0 until searchLength) {
				if (noMoreMatchesForReplIndex[i] || isEmpty(searchList[i]) || replacementList[i] == null) {
					continue
				}
				tempIndex = text!!.indexOf(searchList[i]!!)
				if (tempIndex == -1) {
					noMoreMatchesForReplIndex[i] = true
				} else {
					if (textIndex == -1 || tempIndex < textIndex) {
						textIndex = tempIndex
						replaceIndex = i
					}
				}
			}

			if (textIndex == -1) {
				return text
			}

            var start = 0
          
            var increase = 0

            // Reserves 3 extra chars for each char a replacement outgrows its search string,
            // capped at a fifth of the text. With 100 chars of text, "a" to "abcd" reserves 9.
            for (i in searchList.indices) {
                if (searchList[i] == null || replacementList[i] == null) {
                    continue
                }
                val greater: Int = replacementList[i]!!.length - searchList[i]!!.length
                if (greater > 0) {
                    increase += 3 * greater
                }
            }
          
            increase = min(increase, text!!.length / 5)
            val buf = StringBuilder(text.length + increase)
            // Each pass copies up to the earliest match, appends its replacement and searches
            // again after the matched text, so replaced output is never rescanned.
            // replaceEach("abcde", ["ab","d"], ["w","t"]) gives "wcte".
            while (textIndex != -1) {
                for (i in start until textIndex) {
                    buf.append(text[i])
                }
                buf.append(replacementList[replaceIndex])

                start = textIndex + searchList[replaceIndex]!!.length

                textIndex = -1
                var tmpReplaceIndex = -1
                var tmpTextIndex = -1
               
                for (i in 0 until searchLength) {
                    if (noMoreMatchesForReplIndex[i]
                        || searchList[i] == null
                        || searchList[i]!!.isEmpty()
                        || replacementList[i] == null
                    ) {
                        continue
                    }
                    tempIndex = text.indexOf(searchList[i]!!, start)

                    if (tempIndex == -1) {
                        noMoreMatchesForReplIndex[i] = true
                    } else {
                        if (tmpTextIndex == -1 || tempIndex < tmpTextIndex) {
                            tmpTextIndex = tempIndex
                            tmpReplaceIndex = i
                        }
                    }
                }
              
                textIndex = tmpTextIndex
                replaceIndex = tmpReplaceIndex
            }
            // Copies whatever follows the last match.
            val textLength = text.length
            for (i in start until textLength) {
                buf.append(text[i])
            }

            return buf.toString()
        }

        @JvmStatic
        fun isBlank(value: CharSequence?): Boolean {
            // Null or empty counts as blank; otherwise the result is true only if every char is
            // whitespace per Character.isWhitespace.
            if (value == null || value.length == 0) {
                return true
            }
            val strLen: Int = value.length
            for (i in 0..strLen - 1) {
                if (!Character.isWhitespace(value[i])) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun isEmpty(value: CharSequence?): Boolean {
            return value == null || value.length == 0
        }

        @JvmStatic
        fun parseBigDecimal(cs: CharArray, start: Int, len: Int): BigDecimal {
            return try {
                // Inputs under 500 chars use the BigDecimal constructor, and longer ones use
                // Jackson's BigDecimalParser. Either failure type is rethrown as a
                // NumberFormatException that quotes the input.
                if (len < 500) {
                    BigDecimal(cs, start, len)
                } else {
                    BigDecimalParser.parse(cs, start, len)
                }
            } catch (e: ArithmeticException) {
                throw invalidBigDecimalChars(e, cs, start, len)
            } catch (e: NumberFormatException) {
                throw invalidBigDecimalChars(e, cs, start, len)
            }
        }

        // Resolves to datastore/<fileName> under the application context's files directory, so any
        // Context gives the same path.
        @JvmStatic
        fun getDataStoreFile(context: Context, fileName: String): File =
            File(
                context.applicationContext.filesDir,
                "datastore/$fileName"
            )

        @JvmStatic
        fun getLogger(s : String): Logger {
            // Backends are probed in order: SLF4J, Log4J2, Log4J. Each probe creates a logger
            // named after this class and logs a debug line. A LinkageError, such as a library
            // missing from the classpath, or any Exception, including a failed logger cast, moves
            // on to the next backend.
            if(loggerFactory == null) {
                val name: String = CommonUtils::class.java.name
                var factory:CommonUtils? = null
                try {
                    factory = Slf4jFactory.INSTANCE
                    val log = factory.createLogger(name) as Slf4jLogger
                    log.debug("Using SLF4J as the default logging framework")
                } catch (e: LinkageError) {
                    factory = null
                } catch (e: Exception) {
                    factory = null
                }
                if (factory == null) {
                    try {
                        factory = Log4j2Factory.INSTANCE
                        val log = factory.createLogger(name)
                        log.debug("Using Log4J2 as the default logging framework")
                    } catch (e: LinkageError) {
                        factory = null
                    } catch (e: Exception) {
                        factory = null
                    }
                    if (factory == null) {
                        try {
                            factory = Log4jFactory.INSTANCE
                            val log = factory.createLogger(name) as Log4jLogger
                            log.debug("Using Log4J as the default logging framework")
                        } catch (e: LinkageError) {
                            factory = null
                        } catch (e: Exception) {
                            factory = null
                        }
                        // The java.util.logging fallback has no catch, so a failure here reaches
                        // the caller and leaves loggerFactory unset.
                        if (factory == null) { // default to JUL
                            factory = JulFactory.INSTANCE
                            val log = factory.createLogger(name) as JulLogger
                            log.debug("Using java.util.logging as the default logging framework")
                        }
                    }
                }
                loggerFactory = factory
            }
            // Every call, including the first, creates the requested logger from the cached
            // factory.
            return loggerFactory!!.createLogger(s)
        }
    }

    abstract fun createLogger(s : String) : Logger
     /**
      * Implementations build a connector or responder of the given type around the supplied
      * SplashDelay.
      */
     abstract fun createConnector(type: ConnectorType, splashDelayRunnable: SplashDelay) : SplashDelayRunnable
  abstract fun createResponder(type: ResponderType, splashDelayRunnable: SplashDelay) : ResponderResult
}
