/*
 * Declares MeetingComponent, an empty interface with no members.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

interface MeetingComponent
